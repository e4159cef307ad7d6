/*
 * Gives PullToRefreshBase a ProgressBarWebView as its refreshable child and tells it when the page
 * is scrolled to the top or the bottom.
 */
package com.alsazo.widget.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;

import com.alsazo.widget.webview.ProgressBarWebView;
import com.ralbezo.core.booklib.widget.pullrefresh.PullToRefreshBase;

/**
 * Pull-to-refresh around a ProgressBarWebView: pulling down at the top of the page reloads it.
 */
public class PullToRefreshWebView extends PullToRefreshBase<ProgressBarWebView> {

	public PullToRefreshWebView(Context context) {
		super(context);
	}

	public PullToRefreshWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ProgressBarWebView createRefreshableView(Context context, AttributeSet attrs) {
		return new ProgressBarWebView(context);
	}

	@Override
	protected boolean isReadyForPullDown() {
		return getRefreshableView().getScrollY() == 0;
	}

	@Override
	protected boolean isReadyForPullUp() {
		ProgressBarWebView webview = getRefreshableView();
		// getContentHeight is in CSS pixels, so it is scaled by density to match scroll values.
		// Content of 1000 at density 2 is 2000 px, so an 800 px tall view counts as at the bottom
		// once scrollY reaches 1200.
		float contentheight = webview.getContentHeight() * webview.getResources().getDisplayMetrics().density;
		return webview.getScrollY() >= contentheight - webview.getHeight();
	}
}
