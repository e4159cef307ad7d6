/*
 * A WebView with a thin horizontal ProgressBar pinned across its top. Init must run before pages
 * load: it enables JavaScript and DOM storage, picks the cache mode from the para, and installs
 * the program's WebViewClient with the handler, a chrome client that drives the bar, and the "ask"
 * JavaScript object. The pull-down flag is only stored here and read back by callers.
 */
package com.alsazo.widget.webview;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.alsazo.entity.WebUrlPara;
import com.alsazo.widget.pullrefresh.PullToRefreshWebView;

/**
 * 顶部带加载进度条的网页视图。Init 后由 WebViewClient 处理页面跳转和加载提示，页面通过
 * JavaScript 对象 "ask"(ASKJavascriptInterface) 调用客户端功能。
 */
public class ProgressBarWebView extends WebView {

	private ProgressBar progressbar;
	/** 本次加载是否由下拉刷新发起（下拉刷新时不显示加载窗） */
	private boolean ispulldowntorefresh = false;

	public ProgressBarWebView(Context context) {
		this(context, null);
	}

	public ProgressBarWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		progressbar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		progressbar.setMax(100);
		// Converts 3 dp to pixels, so at density 2 the bar is 6 px tall; the AbsoluteLayout params
		// place it at x 0, y 0 across the full width.
		int height = (int) (3 * context.getResources().getDisplayMetrics().density);
		addView(progressbar, new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.MATCH_PARENT, height, 0, 0));
	}

	public void setIsPullDownToRefresh(boolean value) {
		ispulldowntorefresh = value;
	}

	public boolean getIsPullDownToRefresh() {
		return ispulldowntorefresh;
	}

	public void Init(Context ctx, PullToRefreshWebView pullwebview, WebUrlPara para, Handler handler) {
		WebSettings settings = getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		// When the para disallows the cache, LOAD_NO_CACHE makes every load go to the network.
		settings.setCacheMode(para.getCanUseCache() ? WebSettings.LOAD_DEFAULT : WebSettings.LOAD_NO_CACHE);
		WebViewClient client = new WebViewClient(ctx, pullwebview, para);
		client.setClientHandler(handler);
		setWebViewClient(client);
		setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				progressbar.setProgress(newProgress);
				// The bar hides at 100 and shows again when a later load reports less.
				progressbar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
				super.onProgressChanged(view, newProgress);
			}
		});
		addJavascriptInterface(new ASKJavascriptInterface(ctx, pullwebview, para, handler), "ask");
	}
}
