/*
 * Shows the user centre on top of CommonPageActivity once a user is logged in, and otherwise opens
 * the login screen. onResume calls ShowUI, which either loads the centre through LoadUserCenter or
 * manages the trip to and from login. A login-success broadcast received after onCreate posts
 * message 10000103 to callback2, which also calls LoadUserCenter.
 */
package com.ralbezo.core.booklib.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.ralbezo.core.booklib.base.CommandHelper;

/**
 * 用户中心页面
 */
public class UserCenterActivity extends CommonPageActivity {

	private CommandHelper helper = null;
	/**
	 * Guards LoadUserCenter so that InitData runs only once, until onResume clears the flag for a
	 * refresh.
	 */
	private Boolean isusercenterload= false;
	/**
	 * Records that the login screen was opened, so the next resume without a login switches tabs
	 * instead of reopening it.
	 */
	private Boolean isloginpanelload= false;
	
	//回调函数：登录成功后加载用户中心
    private Handler callback2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
				case 10000103:
					LoadUserCenter();
					break;
            }
        }
    };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		helper = new CommandHelper(this,null);
		//接收登录成功广播
        IntentFilter mFilter= new IntentFilter();
        mFilter.addAction("android.intent.action.user_userloginsuccess");
        registerReceiver(mReceiver, mFilter);
	}
	
	private void LoadUserCenter(){
		if(!isusercenterload){
			isusercenterload = true;
			InitData();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		//处理刷新逻辑
		if(application.getUsercenterneedrefresh()){
			application.setUsercenterneedrefresh(false);
			// A refresh request clears cache and the load flag, so the following ShowUI reloads
			// the data through InitData.
			cache = false;
			isusercenterload = false;
		}
		ShowUI();
	}
	
	private void ShowUI(){
		// A missing user, or a user ID of "0", counts as not logged in.
		if (application.GetUserInfo(this) != null && !application.GetUserInfo(this).getUserID().equalsIgnoreCase("0")) {
			LoadUserCenter();
		} else {
			//未登录：首次显示登录页，再次进入时切回上一个页签
			if(isloginpanelload){
				Intent intent = new Intent("android.intent.action.tab_settabindex");
				intent.putExtra("index",application.GetTabLastIndex());
				sendBroadcast(intent);
				isloginpanelload = false;
			}else{
				isloginpanelload = true;
				helper.ShowUserLoginActivity();
			}
		}
	}
    
	/**
	 * 登录成功接收广播
	 */
    BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equalsIgnoreCase("android.intent.action.user_userloginsuccess")) {
				// The receiver unregisters itself after the first success. The later unregister in
				// onDestroy then throws, and its catch absorbs that.
				unregisterReceiver(mReceiver);
				callback2.sendEmptyMessage(10000103);
			}
		}
	};
	
    
    @Override
    protected void onDestroy() {
		super.onDestroy();
		try{
			unregisterReceiver(mReceiver); 
		} catch(Exception ex){
			ex.printStackTrace();
		}
	}
}
