/*
 * Shows the reader's extra reading options as toggle groups and saves them when the screen closes.
 * Layout lookups and click handlers are set up on creation. The toggles are filled from the
 * application's read setting only on the first window focus; after that, a toggle helper reports
 * edits to the handler here. On destroy, if anything changed, the toggle values are copied into
 * the shared read setting, stored through LocalData and announced by broadcast. A confirmed
 * default reset instead clears the stored settings and sends a separate broadcast action.
 */
package com.alsazo.read;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.alsazo.base.CustumApplication;
import com.alsazo.db.LocalData;
import com.alsazo.entity.AlertDialogInfo;
import com.alsazo.interfaces.IActivityInterface;
import com.alsazo.interfaces.IAlertDialogListener;
import com.alsazo.popup.AlertDialogPopUp;
import com.ralbezo.core.booklib.utility.CustomToAst;
import com.alsazo.utility.uihelper.CustumToggle;
import com.ishugui.R;
import com.umeng.analytics.MobclickAgent;

public class ReadMoreSettingActivity extends Activity implements
		IActivityInterface {

	private Context ctx = null;
	private RadioGroup brightwhenread;
	private RadioGroup turnpagebyvolume;
	private RadioGroup fullscreennextpage;
	private RadioGroup fullscreen;
	private RadioGroup showtopinfo;
	private RadioGroup showfootinfo;
	private RadioGroup displayparagraphgap;
	private RadioGroup showbatterybypercent;
	private RadioGroup usepictoopenbook;
	private Button setdefault;
	private RelativeLayout header;
	/**
	 * Set by the toggle helper's message or by a confirmed reset; onDestroy writes nothing back
	 * while it stays false.
	 */
	private Boolean haschange = false;
	/**
	 * True until the first window focus, so InitData runs once and later focus changes do not
	 * rebuild the toggles.
	 */
	private Boolean isload = true;
	/**
	 * Set only by a confirmed reset, so onDestroy broadcasts the reset instead of writing the
	 * on-screen toggles back over the cleared defaults.
	 */
	private Boolean issettingdefault = false;

	private CustumToggle togglehelper;

	private CustumApplication application = null;

	/**
	 * Receives messages from the toggle helper created in InitData; only what 10000200 is acted
	 * on, and it marks the settings as changed.
	 */
	private Handler callback = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10000200:
				haschange = true;
				break;
			}

		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ctx = this;
		application = (CustumApplication) ctx.getApplicationContext();
		((CustumApplication) getApplication()).addActivity(this);
		this.setContentView(R.layout.activity_read_moresetting);
		// InitData is not called here; it waits for the first window focus in
		// onWindowFocusChanged.
		InitUI();
		InitListener();
	}

	@Override
	public void InitUI() {
		header = (RelativeLayout) findViewById(R.id.header);

		brightwhenread = (RadioGroup) this.findViewById(R.id.setting_brightwhenread);

		turnpagebyvolume = (RadioGroup) this.findViewById(R.id.setting_turnpagebyvolume);
		fullscreennextpage = (RadioGroup) this.findViewById(R.id.setting_fullscreennextpage);
		fullscreen = (RadioGroup) this.findViewById(R.id.setting_fullscreen);

		showtopinfo = (RadioGroup) this.findViewById(R.id.setting_showtopinfo);
		showfootinfo = (RadioGroup) this
				.findViewById(R.id.setting_showfootinfo);
		displayparagraphgap = (RadioGroup) this
				.findViewById(R.id.setting_displayparagraphgap);
		showbatterybypercent = (RadioGroup) this
				.findViewById(R.id.setting_showbatterybypercent);
		usepictoopenbook = (RadioGroup) this.findViewById(R.id.setting_usepictoopenbook);
		setdefault = (Button) this.findViewById(R.id.moresetting_setdefault);
	}

	@Override
	public void InitData() {
		// The handler is passed in so toggle edits reach the callback and set haschange.
		togglehelper = new CustumToggle(ctx, callback);
		togglehelper.SetToggle(brightwhenread, application.getReadsetting()
				.getIsBrightWhenRead());
		togglehelper.SetToggle(turnpagebyvolume, application.getReadsetting()
				.getIsTurnPageByVolume());
		togglehelper.SetToggle(fullscreen, application.getReadsetting()
				.getFullscreenwhenread());
		togglehelper.SetToggle(showtopinfo, application.getReadsetting()
				.getDisplayTopReadInfo());
		togglehelper.SetToggle(showfootinfo, application.getReadsetting()
				.getDisplayFootReadInfo());
		togglehelper.SetToggle(displayparagraphgap, application.getReadsetting()
				.isDisplayblankline());
		togglehelper.SetToggle(showbatterybypercent,
				application.getReadsetting().getDisplayBatteryByPercent());
		togglehelper.SetToggle(fullscreennextpage, application.getReadsetting()
				.getIsFullScreenNextPage());
		// This option is read from the application itself, not from its read setting.
		togglehelper.SetToggle(usepictoopenbook, application.getUsepictoopenbook());
		// Cleared after filling the toggles so that only edits made afterwards count as changes.
		haschange = false;
	}

	@Override
	public void InitListener() {
		header.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ReadMoreSettingActivity.this.finish();
			}
		});
		setdefault.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				new AlertDialogPopUp(ctx,AlertDialogInfo.BuildConfirmAlertDialog("确定恢复默认设置吗?", "恢复默认设置将会丢失现在的阅读设置，恢复到初始设置状态，确认恢复默认设置吗?").setBTNText(new String[]{"确定","取消"}).setDialogListener(new IAlertDialogListener(){
					@Override
					public void onAlertDialogSubmit() {
						// Both flags are set before finish so onDestroy takes the reset branch;
						// the stored and in-memory settings are already cleared by then.
						haschange = true;
						issettingdefault = true;
						LocalData.getInstance(ctx).ClearReadSetting(ctx);
						application.getReadsetting().ClearSetting(ctx);
						CustomToAst.ShowToast(ctx, "阅读设置已经恢复默认设置");
						ReadMoreSettingActivity.this.finish();
					}

					@Override
					public void onAlertDialogCancel() {
						
					}})).ShowPopupFromButton(ctx);
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (haschange) {
			// Saved in both branches, so even after a reset this option takes the value its toggle
			// shows when the screen closes.
			application.setUsepictoopenbook(togglehelper.GetToggleValue(usepictoopenbook));
			if(issettingdefault){
				sendBroadcast(new Intent("android.intent.action.read_settingsetdefault"));
			}else{
				application.getReadsetting().setIsBrightWhenRead(
						togglehelper.GetToggleValue(brightwhenread));
				application.getReadsetting().setIsTurnPageByVolume(
						togglehelper.GetToggleValue(turnpagebyvolume));
				application.getReadsetting().setIsFullScreenNextPage(
						togglehelper.GetToggleValue(fullscreennextpage));
				application.getReadsetting().setDisplayTopReadInfo(
						togglehelper.GetToggleValue(showtopinfo));
				application.getReadsetting().setDisplayFootReadInfo(
						togglehelper.GetToggleValue(showfootinfo));
			
				application.getReadsetting().setDisplayBatteryByPercent(
						togglehelper.GetToggleValue(showbatterybypercent));
				application.getReadsetting().setDisplayblankline(
						togglehelper.GetToggleValue(displayparagraphgap));
				// The full-screen toggle is not set on the read setting above but is passed to
				// LocalData alongside it when storing.
				LocalData.getInstance(ctx).SetReadSetting(ctx,
						application.getReadsetting(),
						togglehelper.GetToggleValue(fullscreen));
				// Sent only after both the in-memory setting and the stored copy have been
				// updated.
				sendBroadcast(new Intent("android.intent.action.read_updatereadsetting"));
			}
		}
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if(hasFocus&&isload){
			isload=false;
			InitData();
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		// Starts the analytics session that the onPause call below ends.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
