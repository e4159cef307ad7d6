/*
 * Shows the book-store web page inside the DiscoverWebActivity frame, with a start URL built from
 * the application's book URL and op=index, and the same URL and parameters as its root. The page
 * cannot be closed and may use the cache. While the activity lives, a broadcast with the
 * bookstore_gourl action can make the web view load a new URL.
 */
package com.alsazo.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.alsazo.entity.RootUrlInfo;
import com.alsazo.entity.WebUrlPara;
import com.alsazo.utility.LeDuUtil;

import java.util.HashMap;

public class BookStoreWebActivity extends DiscoverWebActivity {

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		IntentFilter ift=new IntentFilter();
		ift.addAction("android.intent.action.bookstore_gourl");
		// Registered as not exported, so other apps cannot send this broadcast to it; the matching
		// unregister is in onDestroy.
		this.registerReceiver(this.bookstorereceiver,ift,Context.RECEIVER_NOT_EXPORTED);
	}

	@Override
	public WebUrlPara SetWebUrlPara() {
		WebUrlPara para = new WebUrlPara();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("op", "index");
		para.setUrl(LeDuUtil.GetJumpUrl(ctx, this.application.GetBookUrl(),
				params));
		para.setLinkOpenType(WebUrlPara.LinkOpenTypeEnum.Shelf);
		para.setHeaderSetting("{}");
		para.setRootUrl(new RootUrlInfo(this.application.GetBookUrl(), params));
		return para;
	}

	@Override
	public Boolean SetCanClose() {
		return false;
	}

	@Override
	public Boolean SetCanUseCache() {
		return true;
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	@Override
	protected void onDestroy() {
		// Unregistering before super.onDestroy pairs with the registration in onCreate.
		this.unregisterReceiver(bookstorereceiver);
		super.onDestroy();
	}
	BroadcastReceiver bookstorereceiver=new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equalsIgnoreCase("android.intent.action.bookstore_gourl"))
			{
				//跳转值
				String url=intent.getStringExtra("url");
				// An empty url extra is ignored, and nothing is loaded before the base class has
				// created the web view.
				if(!url.equalsIgnoreCase("")&&BookStoreWebActivity.this.webView!=null)
				{
					BookStoreWebActivity.this.webView.loadUrl(url);
				}
			}
			
		}
	};
}
