/*
 * Presents an exit confirmation screen: tapping the header or the cancel button closes it with the
 * exit animation. Confirming finishes it, broadcasts the android.intent.action.exitapp action and
 * sets the application's show-guide-page flag. The back key is swallowed, so the screen only
 * closes through its controls.
 */
package com.ralbezo.core.booklib.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.ralbezo.core.R;
import com.ralbezo.core.booklib.base.BaseActivity;
import com.ralbezo.core.booklib.cache.SettingHelper;

public class ExitActivity extends BaseActivity {

	private RelativeLayout header;
	private Button cancel,submit;
	/**
	 * Cleared on the first window focus so InitData runs once.
	 */
	protected Boolean isload = true;
    @Override
    public void initParam(Bundle parms) {

    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_exit;
    }

    @Override
    public void dealLogicBeforeInitUI() {

    }

    @Override
	public void InitUI() {
		header=(RelativeLayout)findViewById(R.id.header);
		cancel=(Button)findViewById(R.id.btn_cancel);
		submit=(Button)findViewById(R.id.btn_submit);
	}

	@Override
	public void InitData() {

	}

	/**
	 * Called right after finish() so the custom exit animation applies to this closing.
	 */
	@TargetApi(Build.VERSION_CODES.ECLAIR)
	private void SetOutAnmi(){
		overridePendingTransition(android.R.anim.fade_in, R.anim.activityout);
	}
	
	@Override
	public void InitListener() {
		header.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				SetOutAnmi();
			}
		});
		cancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				SetOutAnmi();
			}
		});
		
		submit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(SettingHelper.GetSettingValue(ExitActivity.this, "fromscheme", false)){
				    finish();
					sendBroadcast(new Intent("android.intent.action.exitapp"));
				}
				else
				{
					finish();
					sendBroadcast(new Intent("android.intent.action.exitapp"));
				}
				// The guide flag is set after the screen is finished and the broadcast is sent, on
				// the shared application object.
				application.setShowguidepage(true);
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			// consume the back key so the dialog stays open
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}

	/**
	 * Defers InitData until the window first gains focus; later focus changes do nothing because
	 * isload stays false.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus && isload){
			isload = false;
			InitData();
		}
	}

}
