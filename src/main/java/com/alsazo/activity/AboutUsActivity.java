/*
 * Shows a static about screen: text views are filled with the app intro and support group number
 * from SettingValue, the device and media codes and the version name from LeDuUtil, and tapping
 * the header closes the screen. InitUI binds the views and queues InitData, so the text is set
 * after onCreate returns.
 */
package com.alsazo.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsazo.base.CustumApplication;
import com.alsazo.interfaces.IActivityInterface;
import com.alsazo.utility.LeDuUtil;
import com.alsazo.utility.SettingValue;
import com.ishugui.R;
import com.umeng.analytics.MobclickAgent;

/***
 * 关于我们
 * 
 * 
 */
public class AboutUsActivity extends Activity implements IActivityInterface {

	// region 界面控件定义

	// header
	private RelativeLayout header;

	private TextView aboutus_intro;

	private TextView aboutus_qqqun;

	private TextView aboutus_version;

	private TextView aboutus_usercode;

	// endregion

	private Context ctx = null;

	// region 系统事件

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_aboutus);
		ctx = this;
		((CustumApplication) getApplication()).addActivity(this);
		// InitUI must run before InitListener, since the listener is attached to the header field
		// that InitUI assigns.
		InitUI();
		InitListener();

	}

	// endregion

	// region 接口实现

	@Override
	public void InitUI() {
		this.header = (RelativeLayout) findViewById(R.id.header);
		this.aboutus_intro = (TextView) findViewById(R.id.aboutus_intro);
		this.aboutus_qqqun = (TextView) findViewById(R.id.aboutus_qqqun);
		this.aboutus_version = (TextView) findViewById(R.id.aboutus_version);
		this.aboutus_usercode = (TextView) findViewById(R.id.aboutus_usercode);

		// Posting defers InitData to the view's message queue, so it runs after onCreate returns
		// rather than inside it.
		aboutus_usercode.post(new Runnable() {

			@Override
			public void run() {
				InitData();
			}
		});
	}

	@Override
	public void InitData() {
		aboutus_intro.setText(SettingValue.appintro);
		// Example: for IMEI A and media code B the line reads as user code A(B), with the four
		// leading spaces kept as an indent.
		aboutus_usercode.setText("    用户编码:" + LeDuUtil.GetIMEI(ctx) + "("
				+ LeDuUtil.getMediaCode(ctx) + ")");
		aboutus_version.setText("    当前版本:" + LeDuUtil.getVersionName(ctx));
		aboutus_qqqun.setText("    用户QQ群:" + SettingValue.qqqun);
	}

	@Override
	public void InitListener() {
		header.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();
			}
		});
	}

	// endregion

	@Override
	public void onResume() {
		super.onResume();
		// Paired with MobclickAgent.onPause below so the analytics agent can time each visit to
		// this screen.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
