package com.alsazo.widget.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The program's pull-to-refresh ListView; setHasMoreData(false) ends pull-up loading once the
 * last page has been loaded.
 */
public class PullToRefreshListView extends com.ralbezo.core.booklib.widget.pullrefresh.PullToRefreshListView {

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setHasMoreData(boolean hasMoreData) {
		setPullLoadEnabled(hasMoreData);
	}
}
