/*
 * Puts a 3 dp horizontal progress bar at the top-left of a WebView and, once Init has run, tells a
 * caller's Handler about page events. Init stores the parameters and handler in fields, and the
 * three clients it installs read those fields later. The WebViewClient writes each started URL
 * back into the parameters and sends URLs with a non-web scheme to other apps. The WebChromeClient
 * drives the bar and posts titles, and the DownloadListener posts a DownInfo. Init has to run
 * before a page loads, because only Init installs these clients and settings.
 */
package com.ralbezo.core.booklib.widget.webview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.ralbezo.core.base.CommandHelper;
import com.ralbezo.core.booklib.bean.DownInfo;
import com.ralbezo.core.booklib.entity.WebUrlPara;
import com.ralbezo.core.booklib.utility.Constant;

/**
 * A web view with a thin progress bar along its top. After Init it reports to the screen's
 * handler: 10000015 with the page title (when the parameters ask for it) and 10000025 with a
 * DownInfo for a file the page offers to download.
 */
public class ProgressBarWebView extends WebView {

    /**
     * Child view added in the constructor; onProgressChanged alone sets its progress and
     * visibility.
     */
    private ProgressBar progressbar;
    /**
     * Set by Init; it decides the cache mode and whether titles are posted, and it receives the
     * URL of each page as that page starts.
     */
    private WebUrlPara urlpara;
    /**
     * May be null, and then title and download messages are skipped.
     */
    private Handler callback;

    public ProgressBarWebView(Context context) {
        this(context, null);
    }

    public ProgressBarWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With a max of 100, the WebView's 0–100 progress values map onto the bar one to one.
        progressbar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressbar.setMax(100);
        // Converts 3 dp to pixels, truncating: density 2.0 gives 6 px and density 0.75 gives 2 px.
        int height = (int) (3 * context.getResources().getDisplayMetrics().density);
        // WebView is an AbsoluteLayout, so the bar is placed at x=0, y=0 across the full width,
        // over the page content.
        addView(progressbar, new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.MATCH_PARENT, height, 0, 0));
    }

    public void Init(final Context ctx, WebUrlPara para, Handler handler, CommandHelper commandHelper) {
        this.urlpara = para;
        this.callback = handler;

        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // The parameters choose the cache mode: normal cache use, or always fetching from the
        // network.
        settings.setCacheMode(urlpara.getCanUseCache() ? WebSettings.LOAD_DEFAULT : WebSettings.LOAD_NO_CACHE);

        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Keeps the parameters' current URL in step with each page that starts loading,
                // including pages reached by links.
                urlpara.setCurrentUrl(url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A scheme-less URL gives a null scheme and, like http, https and file, stays in
                // this view (return false).
                String scheme = Uri.parse(url).getScheme();
                if (scheme == null || scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https")
                        || scheme.equalsIgnoreCase("file")) {
                    return false;
                }
                // Other schemes (tel:, mailto:, app links) go to the app that handles them.
                try {
                    // If no app handles the URL, the exception is only printed, and true is still
                    // returned so the WebView never tries to load it.
                    ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressbar.setProgress(newProgress);
                // At 100 the bar is hidden; the next page's lower progress makes it visible again.
                progressbar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // A title is posted only when a handler exists, the title is non-null and the
                // parameters ask for title updates.
                if (callback != null && title != null && urlpara.getUpdateTitleWhenLoad()) {
                    Message msg = callback.obtainMessage(Constant.Msg_WebView_TitleLoaded, title);
                    callback.sendMessage(msg);
                }
            }
        });
        setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                if (callback == null) return;
                DownInfo info = new DownInfo();
                info.setFileurl(url);
                // Matches the APK MIME type or a path ending in .apk in any case; for a URL whose
                // path is /files/App.APK with a query after it, getPath excludes the query, so the
                // check is true.
                boolean isapk = "application/vnd.android.package-archive".equalsIgnoreCase(mimetype)
                        || Uri.parse(url).getPath() != null && Uri.parse(url).getPath().toLowerCase().endsWith(".apk");
                // Stores "apk" for packages, otherwise the MIME type, or an empty string when the
                // MIME type is null.
                info.setFiletype(isapk ? "apk" : (mimetype == null ? "" : mimetype));
                callback.sendMessage(callback.obtainMessage(Constant.Msg_DownManage_StartDownload, info));
            }
        });
    }
}
