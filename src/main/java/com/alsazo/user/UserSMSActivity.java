/*
 * Runs a two-stage phone verification screen: the user enters a mobile number, SMSSDK sends a
 * code, and the user (or an automatic read of incoming SMS) fills in the code before it is
 * submitted and the number is bound to the account through UserDataService. SDK callbacks, SMS
 * broadcasts, inbox changes and a one-second timer all post integer `what` codes to a single
 * Handler, which updates the UI on the main thread. The submit button's listener is swapped
 * between stages: InitUI installs the phone-request action and InitYZMUI replaces it with the
 * code-submit action. Registered receivers, observers and SDK handlers are released in onDestroy
 * or after a successful bind.
 */
package com.alsazo.user;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsMessage;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.alsazo.base.CustumApplication;
import com.alsazo.db.LocalData;
import com.alsazo.entity.ActionResult;
import com.alsazo.entity.AlertDialogInfo;
import com.alsazo.interfaces.IActivityInterface;
import com.alsazo.interfaces.IAlertDialogListener;
import com.alsazo.popup.AlertDialogPopUp;
import com.alsazo.popup.LoadingPopUp;
import com.ralbezo.core.booklib.utility.CustomToAst;
import com.alsazo.utility.LeDuUtil;
import com.alsazo.webservice.UserDataService;
import com.ishugui.R;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UserSMSActivity extends Activity implements IActivityInterface{
	
	private Context ctx;
	private Boolean isload = true, canclose = false;
	private CustumApplication application = null;
	private EditText phoneno, yzm;
	private LinearLayout usersms_yzm;
	private RelativeLayout usersms_phone, header;
	private ImageView result, yzm_result;
	private Button submit, cancel, noyzm;
	/**
	 * Seconds left before the "no code received" button becomes usable; decremented by each timer
	 * tick in the handler.
	 */
	private int noyzmcount = 30;
	private TextView title, intro;
	private Boolean hasloadyzm = false;
	/**
	 * Number captured at phone-stage submit; reused later both for submitting the code and for the
	 * bind request, so it must not change between stages.
	 */
	private String userphone = "";
	
	/**
	 * Inbox URI, used both for the observer registration and for the recent-message query in
	 * getyzmfromsms.
	 */
	private Uri SMS_INBOX = Uri.parse("content://sms/inbox");
	private Timer timer;
	private TimerTask task;
	private SmsObserver smsObserver;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_sms);
		
		ctx = UserSMSActivity.this;
		application = (CustumApplication) ctx.getApplicationContext();
		((CustumApplication) getApplication()).addActivity(this);

		timespan = System.currentTimeMillis();
		SMSSDK.initSDK(ctx, "YOUR_SMSSDK_APP_KEY",
				"YOUR_SMSSDK_APP_SECRET");
		
		LocalData.getInstance(ctx).setShowDiscover(true);

		InitUI();
		InitListener();
	}

	@Override
	public void InitUI() {
		// Reset here because InitUI is also how the code stage returns to the phone stage, which
		// restarts the 30-second countdown.
		noyzmcount = 30;
		header = (RelativeLayout) findViewById(R.id.header);
		phoneno = (EditText) findViewById(R.id.usersms_phoneno);
		yzm = (EditText) findViewById(R.id.usersms_yzm_edit);
		result = (ImageView) findViewById(R.id.usersms_phoneno_result);
		yzm_result = (ImageView) findViewById(R.id.usersms_yzm_result);
		submit = (Button) findViewById(R.id.btn_submit);
		cancel = (Button) findViewById(R.id.btn_cancel);
		title = (TextView) findViewById(R.id.alertdialog_title);
		intro = (TextView) findViewById(R.id.usersms_intro);
		usersms_phone = (RelativeLayout) findViewById(R.id.usersms_phone);
		usersms_yzm = (LinearLayout) findViewById(R.id.usersms_yzm);

		usersms_yzm.setVisibility(View.GONE);
		usersms_phone.setVisibility(View.VISIBLE);
		noyzm = (Button) findViewById(R.id.usersms_noyzm);
		
		String intro_s="完成手机号验证，即可获赠100乐读币+1抽奖券，账户更安全！"
				+"提示：请允许软件读取短信验证码信息。";
		intro.setText(intro_s);
		
		yzm.setText("");
		
		noyzm.setText("没有收到验证码(30s)");
		
		// Prefills the number field only when the util returns a non-empty number.
		String mphone = LeDuUtil.GetPhoneNo(ctx);
		if(!mphone.equalsIgnoreCase(""))
			phoneno.setText(mphone);
		noyzm.setBackgroundResource(R.drawable.drawable_btn_gray);
		
		header.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				UserSMSActivity.this.finish();
			}});

		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UserSMSActivity.this.finish();
			}
		});

		// Phone-stage submit: validates the number, starts listening for incoming SMS, then
		// requests a code; InitYZMUI later replaces this listener.
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String phone = phoneno.getText().toString();
				userphone = phone;
				if (phone.equalsIgnoreCase("")) {
					result.setBackgroundResource(R.drawable.tip_icon_error);
					CustomToAst.ShowToast(ctx, "请输入手机号才能领取礼包");
				} else if (!LeDuUtil.isMobile(phone)) {
					result.setBackgroundResource(R.drawable.tip_icon_error);
					CustomToAst.ShowToast(ctx, "请输入正确的手机号码");
				} else {
					result.setBackgroundResource(R.drawable.tip_icon_ok);
					hasloadyzm = false;
					try {
						// Registration sits inside a try so a failure here does not stop the code
						// request below.
						IntentFilter filter = new IntentFilter(
								"android.provider.Telephony.SMS_RECEIVED");
						filter.setPriority(Integer.MAX_VALUE);
						registerReceiver(smsRecevicer, filter);
					} catch (Exception e) {
					}

					try {
						// Drops any earlier observer before creating a new one, so a repeated
						// submit leaves a single observer on the inbox.
						if (smsObserver != null)
							getContentResolver().unregisterContentObserver(
									smsObserver);

						smsObserver = new SmsObserver(ctx, handler);
						getContentResolver().registerContentObserver(
								SMS_INBOX, true, smsObserver);
					} catch (Exception e) {
						e.printStackTrace();
					}

					LoadingPopUp mp = new LoadingPopUp(ctx);
					mp.ShowPopupFromCenter(ctx);

					// The loading popup shown above is hidden by the handler when afterEvent
					// reports any result.
					SMSSDK.getVerificationCode("86", phone);

				}
			}
		});
	}

	/**
	 * Switches to the code-entry panel, rewires both buttons and starts the countdown; reached
	 * only when the SDK reports the code request succeeded.
	 */
	public void InitYZMUI() {
		usersms_phone.setVisibility(View.GONE);
		usersms_yzm.setVisibility(View.VISIBLE);
		
		String intro_s="输入验证码提交验证，即可获赠100乐读币+1抽奖券，账户更安全！";
		intro.setText(intro_s);
		submit.setText("提交验证，领取奖励");

		noyzm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Ignored while the countdown runs; once it reaches zero or below, the timer is
				// stopped and InitUI restores the phone stage.
				if (noyzmcount <= 0){
					
					try{
						task.cancel();
						timer.cancel();
						task = null;
						timer = null;
					}catch(Exception e){}
					
					InitUI();
				}
			}

		});
	

		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String  yzmstr= yzm.getText().toString();
				if (yzmstr.equalsIgnoreCase("")){
					CustomToAst.ShowToast(ctx,"输入的验证码为空，请检查。");
				}else{
					SMSSDK.submitVerificationCode("86", userphone, yzmstr);
				}
			}
		});
		
		// Any earlier timer is cancelled so that only one tick source decrements the counter.
		if (task != null)
			task.cancel();
		if (timer != null)
			timer.cancel();
		timer = new Timer();
		task = new TimerTask() {

			@Override
			public void run() {
				handler.sendEmptyMessage(10000703);
			}
		};
		// First tick fires immediately, then every 1000 ms: counter 30 shows 29 at once, reaches 0
		// after 31 ticks, and the 32nd tick (count -1) ends the countdown.
		timer.schedule(task, 0, 1000);
	}

	@Override
	public void InitData() {
	}

	@Override
	public void InitListener() {
		// SDK callbacks are forwarded to the handler as message codes rather than touching views
		// directly, so UI work happens on the handler's thread.
		EventHandler eh = new EventHandler() {

			@Override
			public void afterEvent(int event, int result, Object data) {
				// Hiding the loading popup is sent first for every event, success or failure.
				handler.sendEmptyMessage(10000205);
				// A result of -1 is treated as success; the event type then chooses between
				// binding the phone and opening the code stage.
				if (result == -1) {
					if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {// 提交验证码成功
						handler.sendEmptyMessage(10000701);
					}else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {// 获取验证码成功
						handler.sendEmptyMessage(1000700);
					}
				} else {
					// On failure, data is cast to Throwable and its localized message is shown as
					// a toast through the handler.
					Throwable ta = (Throwable) data;
					String message = ta.getLocalizedMessage();
					Message msg = new Message();
					msg.what = 10000206;
					msg.obj = message;
					handler.sendMessage(msg);
				}
			}
			
		};
		SMSSDK.registerEventHandler(eh);
	}


	/**
	 * Binds userphone to the account on a background thread and reports the outcome in a dialog;
	 * called once the SDK accepts the code.
	 */
	private void UpdateUserPhone(){
		LoadingPopUp mp = new LoadingPopUp(ctx);
		mp.ShowPopupFromCenter(ctx);
		
		new	AsyncTask<Object,Object,ActionResult>(){

			@Override
			protected void onPostExecute(ActionResult result) {
				super.onPostExecute(result);
				
				LoadingPopUp.HidePopup();
				// A null result is treated as a submission failure, distinct from a result that
				// reports failure.
				if (result==null){
					CustomToAst.ShowToast(ctx, "手机号绑定提交不成功，请稍后再试");
				}
				else{
					if (result.isSuccess()){
						AlertDialogInfo adi=AlertDialogInfo.BuildNoticeAlertDialog(AlertDialogInfo.AlertDialogPicTypeEnum.Success,
								"绑定手机号成功", "您的手机号已经绑定成功，获得了100乐读币奖励以及1张抽奖券，赶紧去享受快乐阅读吧!")
								.setBTNText(new String[]{"好，我知道了"});
						// Confirming the success dialog stops the countdown, detaches the inbox
						// observer and closes the screen.
						IAlertDialogListener listener=new IAlertDialogListener(){

							@Override
							public void onAlertDialogSubmit() {
								try{
									task.cancel();
									timer.cancel();
									task = null;
									timer = null;
								}catch(Exception e){}
								try{
									if (smsObserver != null)
										getContentResolver().unregisterContentObserver(smsObserver);
								}catch(Exception e){}
								
								UserSMSActivity.this.finish();
							}

							@Override
							public void onAlertDialogCancel() {
							}};
						adi.setDialogListener(listener);
						AlertDialogPopUp adp=new AlertDialogPopUp(ctx, adi);
						adp.ShowPopupFromButton(ctx);
					}
					else{
						new AlertDialogPopUp(ctx, AlertDialogInfo.BuildNoticeAlertDialog(AlertDialogInfo.AlertDialogPicTypeEnum.Error, "绑定手机号失败", "绑定手机号失败，请稍后再试。")).ShowPopupFromButton(ctx);
					}
				}
			}

			@Override
			protected ActionResult doInBackground(Object... params) {
				return UserDataService.UserBindPhone(ctx, userphone);
			}}.execute();
	}
	
	@Override
	protected void onDestroy() {
		// Each cleanup step is wrapped in a try, so a failure in one does not prevent
		// super.onDestroy from running.
		try{
			SMSSDK.unregisterAllEventHandler();
			
		}catch(Exception e){}
		try{
			if (smsObserver != null)
				getContentResolver().unregisterContentObserver(smsObserver);
			// unregisterReceiver throws if the receiver was never registered, for example when the
			// user leaves before submitting a number; the catch absorbs that.
			unregisterReceiver(smsRecevicer);
		}catch(Exception e){}
		super.onDestroy();
	}
	
	private long timespan;
	/**
	 * Created with the no-argument constructor during activity construction, so messages run on
	 * the main thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10000205: {
				LoadingPopUp.HidePopup();
				break;
			}

			case 10000206: {
				if (msg.obj != null)
					CustomToAst.ShowToast(ctx, msg.obj.toString());
				break;
			}
			// Shows the remaining seconds while the count is zero or above; below zero, it turns
			// the button green and stops the timer.
			case 10000703: {
				noyzmcount--;
				if (noyzm != null) {
					if (noyzmcount >= 0) {
						noyzm.setText("没有收到验证码(" + String.valueOf(noyzmcount) + "s)");
					} else {
						noyzm.setText("没有收到验证码");
						noyzm.setBackgroundResource(R.drawable.drawable_btn_71cc56);
						try {
							task.cancel();
							timer.cancel();
							task = null;
							timer = null;
						} catch (Exception e) {
						}
					}
				}
				break;
			}
			case 10000701:{
				UpdateUserPhone();
				break;
			}
			case 1000700:{
				InitYZMUI();
				break;
			}
			// Receives the digits extracted by HandleSMS and writes them into the code field.
			case 10000702:{
				if(msg.obj==null)
					hasloadyzm = false;
				else {
					String  yzmstr= msg.obj.toString();
					if (yzmstr.equalsIgnoreCase("")){
						hasloadyzm = false;
					}else{
						if (yzm!=null)
							yzm.setText(yzmstr);
					}
				}
				break;
			}
			// Message bodies from the broadcast receiver are parsed only when non-empty.
			case 10000704:{
				if (msg.obj!=null){
					String content = msg.obj.toString();
					if (!content.equalsIgnoreCase("")){
						HandleSMS(content);
					}
				}
				break;
			}
			}
		}
	};
	
	/**
	 * Reads the body of the newest inbox message from the last ten minutes and hands it to
	 * HandleSMS; skipped while hasloadyzm is true.
	 */
	public void getyzmfromsms() {
        // 读取收件箱中最近十分钟内的最新短信
        try {
        	if (!hasloadyzm){
	            ContentResolver cr = getContentResolver();
	            String[] projection = new String[] { "body" };
	            // The window is 10 × 60 × 1000 = 600000 ms before the current time, compared
	            // against the provider's date column.
	            String where =" date >  "+ (System.currentTimeMillis() - 10 * 60 * 1000);
	            Cursor cur =cr.query(SMS_INBOX, projection, where, null, "date desc");
	            if (null == cur)
	                return;
	            // Sorted by date descending, so only the newest matching row is parsed.
	            if (cur.moveToNext()) {
	               String  body = cur.getString(cur.getColumnIndex("body"));
	               HandleSMS(body);
	            }    
	            cur.close();
        	} 
        } catch (Exception e) {      
        }
	}
	
	private void HandleSMS(String content){
		try{
        // Takes the first run of three or more digits, so "code 482913, valid 5 min" yields
        // "482913", and a body with only two-digit numbers yields nothing.
        Pattern pattern = Pattern.compile("[0-9]{3,}");  
        Matcher matcher = pattern.matcher(content);       
        if (matcher.find()) {
        	String res = matcher.group();

			Message msg = new Message();
			msg.what = 10000702;
			msg.obj = res;
			handler.sendMessage(msg);
        }
		} catch (Exception e) {      
        }    
	}
	
	/**
	 * Parses each PDU of an incoming SMS and forwards its body to the handler; any exception,
	 * including missing extras, is swallowed.
	 */
	private BroadcastReceiver smsRecevicer = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try{
                Object[] pdus = (Object[]) intent.getExtras().get("pdus");
                for (Object pdu : pdus) {
                    byte[] pdusmessage = (byte[]) pdu;
                    SmsMessage sms = SmsMessage.createFromPdu(pdusmessage);
                    sms.getOriginatingAddress();
                    String content = sms.getMessageBody();
                    // An empty body returns from onReceive, so any remaining PDUs in the same
                    // broadcast are not processed.
                    if (content==null||content.equalsIgnoreCase(""))
                    	return;

        				Message msg = new Message();
        				msg.what = 10000704;
        				msg.obj = content;
        				handler.sendMessage(msg);

                }

            }
            catch (Exception e){

            }
        }
    };
    
    /**
     * Passing the handler to super makes onChange run on that handler's thread, so the inbox query
     * in getyzmfromsms runs there too.
     */
    class SmsObserver extends ContentObserver {
		public SmsObserver(Context context, Handler handler) {
			super(handler);
		}

		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			getyzmfromsms();
		}
	}

}
