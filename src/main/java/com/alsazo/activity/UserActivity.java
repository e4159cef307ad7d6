/*
 * Shows the user-center web page in the inherited web view, gated on login. SetWebUrlPara builds
 * the user-center URL with op=login, and both OnWebViewLoaded and onResume route to ShowUI. A
 * logged-out user is sent to the login activity, and the next resume while still logged out
 * broadcasts a switch back to the previous tab. A login-success broadcast posts message 1000_0103,
 * whose handler loads the page.
 */
package com.alsazo.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.alsazo.entity.RootUrlInfo;
import com.alsazo.entity.WebUrlPara;
import com.ralbezo.core.booklib.user.UserLoginActivity;
import com.alsazo.utility.LeDuUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class UserActivity extends DiscoverWebActivity {

	/**
	 * Guards LoadUserCenter so the URL loads at most once per activity instance.
	 */
	private Boolean isusercenterload = false;
	/**
	 * Alternates on each logged-out ShowUI call: the first opens the login panel, and the next,
	 * such as the resume after backing out of login, returns to the previous tab.
	 */
	private Boolean isloginpanelload = false;

	private Handler callback = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 登录认证取得成功之后，loadwebview，尝试去登录用户中心
			case 1000_0103:
				LoadUserCenter();
				break;
			}
		};
	};

	BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The receiver unregisters itself after the first success, so the page loads once. The
			// later unregister in onDestroy then throws, and its empty catch absorbs that.
			if (intent.getAction().equalsIgnoreCase(
					"android.intent.action.user_userloginsuccess")) {
				//注册的地方，在结束操作的时候一定要反注册
				UserActivity.this.unregisterReceiver(mReceiver);
				callback.sendEmptyMessage(1000_0103);
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.user_userloginsuccess");
		registerReceiver(mReceiver, filter);
	}

	private void LoadUserCenter() {
		if (!isusercenterload) {
			isusercenterload = true;
			// 登录用户中心
			webView.loadUrl(urlpara.getUrl());
			pullwebview.setLastUpdateTime();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		ShowUI();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void ShowUI() {
		// A missing user or a UserID of "0" counts as logged out, the same rule used at startup.
		if (application.GetUserInfo(ctx)==null
				|| application.GetUserInfo(ctx).getUserID().equalsIgnoreCase("0")) {

			// 如果已经有登录面板打开,就去打开上一个tab
			if (isloginpanelload) {
				Intent intent = new Intent("android.intent.action.tab_settabindex");
				intent.putExtra("index",
						application.GetTabLastIndex());
				sendBroadcast(intent);

				isloginpanelload = false;
			} else {
				isloginpanelload = true;
				// 显示登录面板
				Intent intent = new Intent(ctx, UserLoginActivity.class);
				startActivity(intent);
			}

		} else {

			// While isload is still set, loading waits, because OnWebViewLoaded clears the flag
			// and calls ShowUI again.
			if (!isload) {
				LoadUserCenter();
			}
		}
	}

	@Override
	protected void onDestroy() {

		// 重要：取消接受登录反馈
		super.onDestroy();
		try {
			this.unregisterReceiver(this.mReceiver);
		} catch (Exception e) {
		}
	}

	@Override
	public void OnWebViewLoaded() {

		if (isload) {
			isload = false;
			ShowUI();
		}
	}

	@Override
	public WebUrlPara SetWebUrlPara() {
		// load usercenter
		WebUrlPara userpara = new WebUrlPara();

		HashMap<String, String> nvp = new HashMap<String, String>();
		nvp.put("op", "login");

		userpara.setUrl(LeDuUtil.GetJumpUrl(ctx,
				application.GetUserUrl(), nvp));
		userpara.setLinkOpenType(WebUrlPara.LinkOpenTypeEnum.Blank);
		userpara.setHeaderSetting("{}");
		userpara.setCanUseCache(false);
		userpara.setRootUrl(new RootUrlInfo(application.GetUserUrl(), nvp));

		return userpara;

	}

	@Override
	public Boolean SetCanUseCache() {
		return true;
	}

	@Override
	public Boolean SetCanClose() {
		return false;
	}

}
