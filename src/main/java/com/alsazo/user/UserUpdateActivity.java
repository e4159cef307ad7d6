/*
 * An Android screen that lets the signed-in user edit account details and change the password.
 * onCreate builds the views and listeners. The first time the window gains focus, InitData reloads
 * the account in the background through UserDataService.UserAutoLogin and stores it in userinfo.
 * It then posts message 10000019 so the handler can configure the fields. Submit validates the
 * inputs in order and marks bad fields with an error icon. It then sends MD5 hashes of the
 * passwords through UserUpdate, and on "loginsuccess" the returned user replaces the copy held by
 * the application and by LocalData.
 */
package com.alsazo.user;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alsazo.base.CustumApplication;
import com.alsazo.db.LocalData;
import com.alsazo.entity.AlertDialogInfo;
import com.alsazo.entity.UserInfo;
import com.alsazo.entity.UserLoginResult;
import com.alsazo.interfaces.IActivityInterface;
import com.alsazo.interfaces.IAlertDialogListener;
import com.alsazo.popup.AlertDialogPopUp;
import com.ralbezo.core.booklib.utility.CustomToAst;
import com.alsazo.utility.LeDuUtil;
import com.alsazo.webservice.UserDataService;
import com.ishugui.R;
import com.umeng.analytics.MobclickAgent;

public class UserUpdateActivity extends Activity implements IActivityInterface {
	private Context ctx;
	private RelativeLayout header;
	/**
	 * Makes InitData run only once, on the first focus gain. onWindowFocusChanged fires again each
	 * time the window regains focus, for example after a toast or popup.
	 */
	private Boolean isload = true;
	private Button submit;
	
	private LinearLayout oldpwdpanel;
	private ImageView oldpwdpanelline;
	
	private EditText nickname;
	private EditText email;
	private EditText pwd;
	private EditText oldpwd;
	private EditText repwd;
	
	private ImageView nicknameresult;
	private ImageView emailresult;
	private ImageView oldpwdresult;
	private ImageView pwdresult;
	private ImageView repwdresult;
	
	/**
	 * Stays null until the background load succeeds. The submit listener refuses to validate or
	 * send anything while it is null.
	 */
	private UserInfo userinfo = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_user_updateinfo);
		ctx = this;
		((CustumApplication) getApplication()).addActivity(this);
		// InitUI must run before InitListener, because the listeners are attached to header and
		// submit, which InitUI looks up.
		InitUI();
		InitListener();
	}

	@Override
	public void InitUI() {
		header = (RelativeLayout) findViewById(R.id.header);
		oldpwdpanel = (LinearLayout) findViewById(R.id.user_updateinfo_oldpwd);
		oldpwdpanelline = (ImageView) findViewById(R.id.user_updateinfo_oldpwdline);
		nickname = (EditText) findViewById(R.id.user_nickname);
		email = (EditText) findViewById(R.id.user_email);
		pwd = (EditText) findViewById(R.id.user_pwd);
		oldpwd = (EditText) findViewById(R.id.user_oldpwd);
		repwd = (EditText) findViewById(R.id.user_repwd);
		submit = (Button) findViewById(R.id.btn_submit);
		nicknameresult = (ImageView) findViewById(R.id.user_nickname_result);
		emailresult = (ImageView) findViewById(R.id.user_email_result);
		oldpwdresult = (ImageView) findViewById(R.id.user_oldpwd_result);
		pwdresult = (ImageView) findViewById(R.id.user_pwd_result);
		repwdresult = (ImageView) findViewById(R.id.user_repwd_result);
	}


	/**
	 * Called from the handler once userinfo is set. Accounts where isOnlyIMEIInfo is true keep
	 * nickname and email editable and hide the old-password row. Other accounts get their current
	 * nickname and email filled in read-only, the old-password row shown, and the new-password
	 * hints reworded.
	 */
	private void InitUserInfoUI(){
		if(userinfo.isOnlyIMEIInfo()){
			oldpwdpanel.setVisibility(View.GONE);
			oldpwdpanelline.setVisibility(View.GONE);
			nickname.setEnabled(true);
			email.setEnabled(true);
		}else{
			nickname.setText(userinfo.getNickName());
			nickname.setEnabled(false);
			nickname.setHint("");
			email.setText(userinfo.getEmail());
			email.setEnabled(false);
			email.setHint("");
			oldpwdpanel.setVisibility(View.VISIBLE);
			oldpwdpanelline.setVisibility(View.VISIBLE);
			pwd.setHint("选填，修改密码时填写");
			repwd.setHint("选填，修改密码时必须填写");
		}
	}
	
	@Override
	public void InitData() {
		final CustumApplication application = (CustumApplication) ctx.getApplicationContext();
		// Stops before any network call when there is no cached user or its ID is "0", closing the
		// screen with a toast.
		if (application.GetUserInfo(ctx) == null ||application.GetUserInfo(ctx).getUserID().equalsIgnoreCase("0")) {
			CustomToAst.ShowToast(ctx, "用户数据获取错误，无法更新账户信息");
			finish();
			return;
		}
		
		new AsyncTask<Object, Object, UserInfo>() {
			@Override
			protected void onPostExecute(UserInfo result) {
				super.onPostExecute(result);

				// A null result means UserAutoLogin returned nothing. The cached user ID is
				// checked again after the load, and either failure closes the screen.
				if(result==null || application.GetUserInfo(ctx).getUserID().equalsIgnoreCase("0")){
					CustomToAst.ShowToast(ctx, "用户数据获取错误，无法更新账户信息");
					finish();
					return;
				}
				userinfo=result;
				// The code 10000019 must match the case in callback, or InitUserInfoUI never runs
				// and the fields keep their layout defaults.
				callback.sendEmptyMessage(10000019);
			}

			@Override
			protected UserInfo doInBackground(Object... params) {
				return UserDataService.UserAutoLogin(ctx);
			}
		}.execute();
		
	}

	@Override
	public void InitListener() {
		header.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(userinfo==null){
					CustomToAst.ShowToast(ctx, "用户数据尚未获取，请稍后");
				}else{
					final String nicknamestr = nickname.getText().toString();
					final String emailstr = email.getText().toString();
					final String oldpwdstr = oldpwd.getText().toString();
					final String pwdstr = pwd.getText().toString();
					final String repwdstr = repwd.getText().toString();
					
					// Clears the error icons from the previous attempt so only failures from this
					// attempt are shown.
					nicknameresult.setBackgroundResource(0);
					emailresult.setBackgroundResource(0);
					oldpwdresult.setBackgroundResource(0);
					pwdresult.setBackgroundResource(0);
					repwdresult.setBackgroundResource(0);
					//-----------------------不同用户，信息输入检测分支-------------------
					if(userinfo.isOnlyIMEIInfo()){
						if(nicknamestr.equalsIgnoreCase("")){
							nicknameresult.setBackgroundResource(R.drawable.tip_icon_error);
							CustomToAst.ShowToast(ctx, "昵称不能为空");
							return;
						}
						// Both empty fields get an icon before returning, so one attempt can mark
						// pwd and repwd together.
						if(pwdstr.equalsIgnoreCase("") || repwdstr.equalsIgnoreCase("") ){
							if(pwdstr.equalsIgnoreCase("")){
								pwdresult.setBackgroundResource(R.drawable.tip_icon_error);
							}
							if(repwdstr.equalsIgnoreCase("")){
								repwdresult.setBackgroundResource(R.drawable.tip_icon_error);
							}
							CustomToAst.ShowToast(ctx, "新密码或者确认密码不能为空");
							return;
						}
						if(nicknamestr.contains("@")){
							nicknameresult.setBackgroundResource(R.drawable.tip_icon_error);
							CustomToAst.ShowToast(ctx, "昵称输入错误，不能包含@字符");
							return;
						}
						// Email is optional here, but a non-empty value must contain "@". So ""
						// passes and "abc" is rejected.
						if(!emailstr.equalsIgnoreCase("")){
							if(!emailstr.contains("@")){
								emailresult.setBackgroundResource(R.drawable.tip_icon_error);
								CustomToAst.ShowToast(ctx, "电子邮箱输入错误");
								return;
							}
						}
					}else{
						if(oldpwdstr.equalsIgnoreCase("")){
							oldpwdresult.setBackgroundResource(R.drawable.tip_icon_error);
							CustomToAst.ShowToast(ctx, "原密码必须输入，不能为空");
							return;
						}
						if(pwdstr.equalsIgnoreCase("") || repwdstr.equalsIgnoreCase("") ){
							if(pwdstr.equalsIgnoreCase("")){
								pwdresult.setBackgroundResource(R.drawable.tip_icon_error);
							}
							if(repwdstr.equalsIgnoreCase("")){
								repwdresult.setBackgroundResource(R.drawable.tip_icon_error);
							}
							CustomToAst.ShowToast(ctx, "新密码或者确认密码不能为空");
							return;
						}
					}
					// Shared by both branches. The comparison uses case-sensitive equals, unlike
					// the emptiness checks, so "Abc" and "abc" count as different.
					if(!pwdstr.equals(repwdstr)){
						repwdresult.setBackgroundResource(R.drawable.tip_icon_error);
						CustomToAst.ShowToast(ctx, "两次输入的密码不一致");
						return;
					}
					//---------------------STEP2:检测完成，更新操作------------------------
					
					
					new AsyncTask<Object, Object, UserLoginResult>() {
						@Override
						protected void onPostExecute(UserLoginResult result) {
							super.onPostExecute(result);
							// A null result gets a generic toast. Otherwise only a loginResult of
							// "loginsuccess" counts as success.
							if(result==null){
								CustomToAst.ShowToast(ctx, "更新账户出错，请检查后重试");
							}else{
								if(result.getLoginResult().equalsIgnoreCase("loginsuccess")){//登录成功
									if(result.getLoginUserInfo()!=null){
										CustumApplication application = (CustumApplication) ctx.getApplicationContext();
										application.SetUserInfo(result.getLoginUserInfo());
										// Updates both the application's in-memory user and
										// LocalData, so screens reading either one see the new
										// details.
										LocalData.getInstance(ctx).setUser(result.getLoginUserInfo());
										AlertDialogInfo alertinfo = AlertDialogInfo.BuildNoticeAlertDialog("操作成功", "您的资料已经更新，请记住新的资料信息。");
										(new AlertDialogPopUp(ctx, alertinfo.setDialogListener(new IAlertDialogListener() {
											@Override
											public void onAlertDialogSubmit() {
												// Only the dialog's submit closes the screen; cancel
												// leaves it open with the entered values.
												finish();
											}
											
											@Override
											public void onAlertDialogCancel() {
												
											}
										}))).ShowPopupFromButton(ctx);
									}else{
										CustomToAst.ShowToast(ctx, "用户信息获取错误，请稍后再试");
									}
								}else{
									// For any non-success result, the server's own message is
									// shown as is.
									CustomToAst.ShowToast(ctx, result.getLoginMessage());
								}
							}
						}
						
						@Override
						protected UserLoginResult doInBackground(Object... params) {
							// Runs off the UI thread using the final strings captured at click
							// time. The old-password text is hashed too, even when that row is
							// hidden.
							String newpwd = LeDuUtil.getMD5Str(pwdstr);
							String oldpwdmd5 = LeDuUtil.getMD5Str(oldpwdstr);
							return UserDataService.UserUpdate(ctx,nicknamestr,emailstr,oldpwdmd5,newpwd);
						}
					}.execute();
				}
			}
		});
	}

	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there
	 * and may touch the views.
	 */
	private Handler callback = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10000019:
				InitUserInfoUI();
				break;
			}
		}
	};
	
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Data loading waits for the first focus gain rather than running in onCreate; isload is
		// cleared first so it cannot start twice.
		if (hasFocus && isload) {
			isload = false;
			InitData();
		}
	}

	
	@Override
	public void onResume() {
		super.onResume();
		// Analytics session calls; onResume and onPause are paired.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
