/*
 * Edits the reader's extra options as toggle groups. On first window focus the stored values from
 * Config and the application are put into the toggles; CustumToggle messages the Handler on each
 * change, which sets haschange. When the screen is destroyed after a change, the picture-to-open
 * option is saved to the application settings. Then either the restore-default broadcast is sent,
 * Config having already been cleared, or the toggle values are written into Config and the update
 * broadcast is sent to the reading page.
 */
package com.ralbezo.core.booklib.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.alsazo.entity.AlertDialogInfo;
import com.alsazo.interfaces.IAlertDialogListener;
import com.ralbezo.core.R;
import com.ralbezo.core.booklib.base.BaseActivity;
import com.ralbezo.core.booklib.db.LocalData;
import com.ralbezo.core.booklib.popup.AlertDialogPopUp;
import com.ralbezo.core.booklib.read.Config;
import com.ralbezo.core.booklib.utility.CustomToAst;
import com.ralbezo.core.booklib.utility.uihelper.CustumToggle;

/**
 * 阅读的更多设置。开关在第一次获得焦点时读入，退出时有改动才写回Config并通知阅读页。
 */
public class ReadMoreSettingActivity extends BaseActivity {

	private RelativeLayout header;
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

	private Boolean haschange = false;
	private Boolean isload = true;
	private Boolean issettingdefault = false;

	private CustumToggle togglehelper;
	private Config config;

	/**
	 * 开关改动时CustumToggle发出10000200
	 */
	private Handler callback = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// A change to any toggle sets the flag, and nothing here clears it when a toggle is
			// switched back.
			case 10000200:
				haschange = true;
				break;
			}
		}
	};

	@Override
	public void initParam(Bundle parms) {
	}

	@Override
	public int getLayoutRes() {
		return R.layout.activity_read_moresetting;
	}

	@Override
	public void dealLogicBeforeInitUI() {
		config = Config.createConfig(this);
		togglehelper = new CustumToggle(this, callback);
	}

	@Override
	public void InitUI() {
		header = (RelativeLayout) findViewById(R.id.header);
		brightwhenread = (RadioGroup) findViewById(R.id.setting_brightwhenread);
		turnpagebyvolume = (RadioGroup) findViewById(R.id.setting_turnpagebyvolume);
		fullscreennextpage = (RadioGroup) findViewById(R.id.setting_fullscreennextpage);
		fullscreen = (RadioGroup) findViewById(R.id.setting_fullscreen);
		showtopinfo = (RadioGroup) findViewById(R.id.setting_showtopinfo);
		showfootinfo = (RadioGroup) findViewById(R.id.setting_showfootinfo);
		displayparagraphgap = (RadioGroup) findViewById(R.id.setting_displayparagraphgap);
		showbatterybypercent = (RadioGroup) findViewById(R.id.setting_showbatterybypercent);
		usepictoopenbook = (RadioGroup) findViewById(R.id.setting_usepictoopenbook);
		setdefault = (Button) findViewById(R.id.moresetting_setdefault);
		// 阅读页没有这两项设置
		fullscreennextpage.setVisibility(View.GONE);
		fullscreen.setVisibility(View.GONE);
	}

	@Override
	public void InitData() {
		// Each toggle shows its stored value; the picture-to-open option comes from the
		// application rather than from Config.
		togglehelper.SetToggle(brightwhenread, config.getIsBrightWhenRead());
		togglehelper.SetToggle(turnpagebyvolume, config.getIsTurnPageByVolume());
		togglehelper.SetToggle(showtopinfo, config.getDisplayTopReadInfo());
		togglehelper.SetToggle(showfootinfo, config.getDisplayFootReadInfo());
		togglehelper.SetToggle(displayparagraphgap, config.isDisplayblankline());
		togglehelper.SetToggle(showbatterybypercent, config.getDisplayBatteryByPercent());
		togglehelper.SetToggle(usepictoopenbook, application.getUsepictoopenbook());
		// Reset after the stored values are shown, so the screen starts with no pending change.
		haschange = false;
	}

	@Override
	public void InitListener() {
		header.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		setdefault.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new AlertDialogPopUp(ReadMoreSettingActivity.this, AlertDialogInfo.BuildConfirmAlertDialog("确定恢复默认设置吗?", "恢复默认设置将会丢失现在的阅读设置，恢复到初始设置状态，确认恢复默认设置吗?").setBTNText(new String[]{"确定", "取消"}).setDialogListener(new IAlertDialogListener() {
					@Override
					public void onAlertDialogSubmit() {
						// 退出时只发恢复默认的广播，不再用界面上的旧值覆盖
						haschange = true;
						// issettingdefault makes onDestroy skip copying the toggles into Config,
						// so the cleared defaults are not replaced.
						issettingdefault = true;
						// Config is cleared right away; finish() then leads to onDestroy, which
						// sends the broadcast.
						config.ClearReadSetting(ReadMoreSettingActivity.this);
						CustomToAst.ShowToast(ReadMoreSettingActivity.this, "阅读设置已经恢复默认设置");
						finish();
					}

					@Override
					public void onAlertDialogCancel() {
					}
				})).ShowPopupFromButton(ReadMoreSettingActivity.this);
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// !isload means the toggles were filled from stored values; before that they hold only the
		// layout's own state, and nothing is saved.
		if (haschange && !isload) {
			// Saved in both branches, including after a restore to defaults, and then written out
			// through LocalData.
			application.setUsepictoopenbook(togglehelper.GetToggleValue(usepictoopenbook));
			LocalData.getInstance(this).SetAppSetting(this);
			if (issettingdefault) {
				sendBroadcast(new Intent("android.intent.action.read_settingsetdefault"));
			} else {
				// The values are set on Config before the broadcast, so the reading page can read
				// the new ones when it receives it.
				config.setIsBrightWhenRead(togglehelper.GetToggleValue(brightwhenread));
				config.setIsTurnPageByVolume(togglehelper.GetToggleValue(turnpagebyvolume));
				config.setDisplayTopReadInfo(togglehelper.GetToggleValue(showtopinfo));
				config.setDisplayFootReadInfo(togglehelper.GetToggleValue(showfootinfo));
				config.setDisplayblankline(togglehelper.GetToggleValue(displayparagraphgap));
				config.setDisplayBatteryByPercent(togglehelper.GetToggleValue(showbatterybypercent));
				sendBroadcast(new Intent("android.intent.action.read_updatereadsetting"));
			}
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// 只在第一次获得焦点时读入，之后的焦点变化不会覆盖用户的改动
		if (hasFocus && isload) {
			isload = false;
			InitData();
		}
	}
}
