/*
 * Drives a pull-to-refresh WebView and keeps the shared WebUrlPara current by recording the last
 * non-asset URL that started loading. It shows a loading popup when a load starts and hides it
 * when the load finishes or fails. A load error switches the view to a bundled offline page; the
 * isneterror flag keeps the start of that page from resetting state. Link clicks go to external
 * apps, a new activity, or the same view, depending on the URL scheme and the link open type.
 */
package com.alsazo.widget.webview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.webkit.WebView;

import com.alsazo.activity.DiscoverWebActivity;
import com.alsazo.entity.WebUrlPara;
import com.alsazo.popup.LoadingPopUp;
import com.alsazo.utility.MyLog;
import com.alsazo.widget.pullrefresh.PullToRefreshWebView;

public class WebViewClient extends android.webkit.WebViewClient {

	private Context ctx;
	private WebUrlPara urlpara;
	/**
	 * Set in onReceivedError and cleared by the next page start whose URL is not the bundled
	 * offline page.
	 */
	private Boolean isneterror = false;
	private PullToRefreshWebView pullwebview = null;
	private String urltype = "";
	private Handler clientHandler;  
	
	public WebViewClient(Context context, PullToRefreshWebView pwebview, WebUrlPara para) {
		this.ctx = context;
		this.pullwebview = pwebview;
		this.urlpara = para;
	}
	
	public Handler getClientHandler(){
		return clientHandler;
	}
	
	public void setClientHandler(Handler clientHandler){
		this.clientHandler = clientHandler;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		
		if(isneterror && url.contains("file:///android_asset/")){
			//暂时不作处理
		}
		else{
			// Asset URLs are never recorded, so urlpara keeps the last remote page as its current
			// URL.
			if(!url.contains("file:///android_asset/")){
					urlpara.setCurrentUrl(url);
			}
		
			isneterror = false;
			
			// A load started by pull-down consumes the flag here and skips the popup, so only that
			// one load goes without a popup.
			if(pullwebview.getRefreshableView().getIsPullDownToRefresh()){//下拉刷新
				pullwebview.getRefreshableView().setIsPullDownToRefresh(false);
			}
			else{
				 if(urlpara.getShowLoadingPopUp() == true){
			        	LoadingPopUp pop;
			        	pop = new LoadingPopUp(ctx);
			        	pop.ShowPopup(pullwebview.getRefreshableView());
			     }
			}
		}
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		// Any exception while hiding the popup or finishing the refresh is swallowed.
		try {
			if(urlpara.getShowLoadingPopUp() == true){
				LoadingPopUp.HidePopup();
			}
			if(pullwebview != null){
				pullwebview.onPullDownRefreshComplete();
				pullwebview.setLastUpdateTime();
			}
		} catch (Exception e) {}
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		
		MyLog.e("webview", String.valueOf(errorCode));
		
		isneterror = true;
		// This load fires onPageStarted with isneterror true, which takes its empty branch.
		view.loadUrl("file:///android_asset/html/nonet.html");
		
		LoadingPopUp.HidePopup();
	}
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		boolean isProcessed = false;
		url = url.trim();
		boolean isBreakUrl = false;
		
		//包含window.的URL不拦截
		if(!url.contains("window.")){
			//判断是否为支持的scheme
			try
			{
				Integer schemeindex = url.indexOf(":");
				if(schemeindex > 0)
				{
					String scheme = url.substring(0, schemeindex);
					if(!scheme.equalsIgnoreCase("http") && !scheme.equalsIgnoreCase("https") && !scheme.equalsIgnoreCase("file"))
					{
						//非http/https/file协议，交给外部应用
						isBreakUrl = true;
					}
				}
			}
			catch(Exception ex){}
			
			// Set before the try, so the method returns true even if starting an activity throws,
			// and the WebView then does not load the URL itself.
			isProcessed = true;
			try {
				if(!isBreakUrl){
					//打开新窗口
					if(urlpara.getLinkOpenType()== WebUrlPara.LinkOpenTypeEnum.Blank){
						Intent newweb = new Intent(this.ctx, DiscoverWebActivity.class);
						// This local shadows the field, so each new activity gets a fresh
						// WebUrlPara holding only the URL.
						WebUrlPara urlpara = new WebUrlPara();
						urlpara.setUrl(url);
						newweb.putExtra("para", urlpara);
						ctx.startActivity(newweb);
					}
					else{
						view.loadUrl(url);
					}
					isProcessed = true;
				}
				else
				{
					//打开外部应用（电话、邮件或其他应用等）
					Intent i = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
					ctx.startActivity(i);
					isProcessed = true;
				}
			} catch (Exception e) {
			}
		}
		
		return isProcessed;
	}
}
