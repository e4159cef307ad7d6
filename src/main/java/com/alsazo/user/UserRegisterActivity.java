/*
 * Registers a new account from a form with a nickname, an optional email, a password and its
 * confirmation. A tap on the register button checks the fields in order, setting each checked
 * field's icon to ok or error and toasting the first problem. Once every check passes, the
 * password is run through LeDuUtil.getMD5Str and UserDataService.register is called on an
 * AsyncTask, whose result is handled back on the UI thread. On success the user is kept in the
 * application object and the local database, a login-success broadcast goes out, and the screen
 * closes.
 */
package com.alsazo.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alsazo.base.CustumApplication;
import com.alsazo.db.LocalData;
import com.alsazo.entity.UserRegisterResult;
import com.alsazo.interfaces.IActivityInterface;
import com.ralbezo.core.booklib.utility.CustomToAst;
import com.alsazo.utility.LeDuUtil;
import com.alsazo.webservice.UserDataService;
import com.ishugui.R;
import com.umeng.analytics.MobclickAgent;

public class UserRegisterActivity extends Activity implements 
									IActivityInterface
{
	/**
	 * Held so the anonymous listener and AsyncTask can reach this Activity as a Context for toasts
	 * and service calls.
	 */
	private Context ctx;
	
	//控件
	private RelativeLayout header_close;
	private Button register;
	
	private EditText et_nickname;
	private EditText et_email;
	private EditText et_pwd;
	private EditText et_repwd;
	
	/**
	 * Status icons beside each input; validation and the server's reply switch their background
	 * between the ok and error drawables.
	 */
	private ImageView nickname_result;
	private ImageView email_result;
	private ImageView pwd_result;
	private ImageView repwd_result;

	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_user_register);
		
		ctx=this;
		
		InitUI();
		// Must run after InitUI, since the listeners are attached to views that InitUI looks up.
		InitListener();
	}

	@Override
	public void InitUI() 
	{
		header_close=(RelativeLayout) findViewById(R.id.header_close);
		register=(Button) findViewById(R.id.user_register);

		
		et_nickname=(EditText) findViewById(R.id.user_nickname);
		et_email=(EditText) findViewById(R.id.user_email);
		et_pwd=(EditText) findViewById(R.id.user_pwd);
		et_repwd=(EditText) findViewById(R.id.user_repwd);

		//校验结果描述
		nickname_result=(ImageView) findViewById(R.id.user_nickname_result);
		email_result=(ImageView) findViewById(R.id.user_email_result);
		pwd_result=(ImageView) findViewById(R.id.user_pwd_result);
		repwd_result=(ImageView) findViewById(R.id.user_repwd_result);
		
	}

	@Override
	public void InitData() 
	{
		
		
	}

	@Override
	public void InitListener() 
	{
		//后退
		header_close.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				
				finish();	
			}	
		});
		
		//注册
		register.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View v) 
			{
				//注册
				String nickname=et_nickname.getText().toString();
				String email=et_email.getText().toString();
				String pwd=et_pwd.getText().toString();
				String repwd=et_repwd.getText().toString();
				
				//数据校验
				//昵称检查
				if(nickname.equalsIgnoreCase("")) 
				{
					// No return is needed here: every later check sits in the else branch, so it
					// is skipped, and the other icons keep their previous state.
					nickname_result.setBackgroundResource(R.drawable.tip_icon_error);
					CustomToAst.ShowToast(ctx, "昵称不能为空");
				}
				else if(nickname.contains("@")==true)
				{
					nickname_result.setBackgroundResource(R.drawable.tip_icon_error);
					CustomToAst.ShowToast(ctx, "昵称不能包含@");
				}
				else
				{
					// Email is optional, so it is checked only when something was typed; a blank
					// email goes straight on to the password checks.
					nickname_result.setBackgroundResource(R.drawable.tip_icon_ok);
					//邮箱检查
					if(email.equalsIgnoreCase("")==false)
					{
						// The only format rule is that an @ is present, so "a@b" passes and
						// "ab.com" fails.
						if(email.contains("@")==false) 
						{
							email_result.setBackgroundResource(R.drawable.tip_icon_error);
							CustomToAst.ShowToast(ctx, "邮箱格式不正确");
							return ;
						}
						else
						{
							email_result.setBackgroundResource(R.drawable.tip_icon_ok);
						}
					}
					//密码判断
					if(pwd.equalsIgnoreCase("")) 
					{
						pwd_result.setBackgroundResource(R.drawable.tip_icon_error);
						CustomToAst.ShowToast(ctx, "密码不能为空");
					}
					else
					{
						// The length is counted before any hashing: "abc12" (5 characters) is
						// rejected here, while "abc123" goes on to the confirmation check.
						if(pwd.length()<6)
						{
							pwd_result.setBackgroundResource(R.drawable.tip_icon_error);
							CustomToAst.ShowToast(ctx, "请设置6位以上的密码");
							return ;
						}
						//密码检查
						if(repwd.equalsIgnoreCase(""))
						{
							repwd_result.setBackgroundResource(R.drawable.tip_icon_error);
							CustomToAst.ShowToast(ctx, "确认密码不能为空");
						}
						else
						{
							// Case matters here, unlike the blank checks, so "Abc123" and "abc123"
							// count as a mismatch and both password icons turn red.
							if(pwd.equals(repwd)==false) 
							{
								pwd_result.setBackgroundResource(R.drawable.tip_icon_error);
								repwd_result.setBackgroundResource(R.drawable.tip_icon_error);
								CustomToAst.ShowToast(ctx, "密码和确认密码不相符");
							}
							else 
							{
								//满足条件，开始提交
								final String password=LeDuUtil.getMD5Str(pwd);
								// The network call runs in doInBackground, off the UI thread;
								// onPostExecute runs back on the UI thread, so it can update views
								// and finish the Activity.
								new AsyncTask<Object, Object, UserRegisterResult>()
								{

									@Override
									protected void onPostExecute(UserRegisterResult result)
									{
										super.onPostExecute(result);
										
										// A null result gets the same generic failure toast as a
										// success reply that carries no usable user.
										if(result!=null)
										{
											//检查
											if(result.getRegisterResult().equalsIgnoreCase("regsuccess"))
											{
												// A "regsuccess" reply counts only if it carries
												// user info whose ID is not "0"; otherwise the
												// generic failure toast is shown.
												if(result.getRegUserInfo()!=null&&
														result.getRegUserInfo().getUserID().equalsIgnoreCase("0")==false)
												{
													//注册成功
													//将用户信息放入application
													CustumApplication application=(CustumApplication)ctx.getApplicationContext();
													// The user is stored in the application object
													// first, so it is already there when receivers
													// handle the broadcast below.
													application.SetUserInfo(result.getRegUserInfo());
													
													//将用户信息保存在本地数据库
													LocalData.getInstance(ctx).setUser(result.getRegUserInfo());
													
													//发出登录成功事件，通知各页面
													Intent intent=new Intent("android.intent.action.user_userloginsuccess");
													// Other screens listening for this action can
													// refresh as logged in; registering therefore also
													// logs the user in.
													sendBroadcast(intent);
													
													finish();
												}
												else
												{
													//提示失败
													CustomToAst.ShowToast(ctx, "注册失败，请稍后再试或者重新提交");
												}
											}
											else if(result.getRegisterResult().equalsIgnoreCase("nicknameexist")) 
											{
												//昵称存在
												nickname_result.setBackgroundResource(R.drawable.tip_icon_error);
												// The server's own message is shown, and only the
												// field it names is marked as an error.
												CustomToAst.ShowToast(ctx, result.getRegMessage());
											}
											else if(result.getRegisterResult().equalsIgnoreCase("emailexist")) 
											{
												email_result.setBackgroundResource(R.drawable.tip_icon_error);
												CustomToAst.ShowToast(ctx, result.getRegMessage());
											}
											else 
											{
												//提示失败
												CustomToAst.ShowToast(ctx, result.getRegMessage());
											}
											
										}
										else
										{
											CustomToAst.ShowToast(ctx, "注册失败，请稍后再试或者重新提交");
										}
										
									}

									@Override
									protected UserRegisterResult doInBackground(Object... params)
									{
										// Sends the email (possibly blank), the transformed
										// password and the nickname; the raw password never leaves
										// this method.
										return UserDataService.register(ctx,email, password, nickname);
									}
								}.execute();
								
							}
						}
					}
				}
			}
		});
	}
	 
	private Handler callback=new Handler()
	{
		
	};
	
	@Override
	   public void onResume() 
		{
		    super.onResume();
		    // Paired with onPause below so the analytics library can time how long this screen is
		    // in use.
		    MobclickAgent.onResume(this);
		}
		   
		@Override
	    public void onPause() 
		{
	       super.onPause();
	       MobclickAgent.onPause(this);
	    }
}
