/*
 * Collects a phone number, a QQ number and feedback text, and submits them through
 * UserDataService.UserFeedback on a background thread. The submit button first checks that at
 * least one contact field and the text are filled, and marks each failing field with an error
 * icon. On success a notice popup appears, and its confirm button closes the activity; tapping the
 * header also closes it. InitData does nothing here.
 */
package com.alsazo.activity;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alsazo.base.CustumApplication;
import com.alsazo.entity.ActionResult;
import com.alsazo.entity.AlertDialogInfo;
import com.alsazo.interfaces.IActivityInterface;
import com.alsazo.interfaces.IAlertDialogListener;
import com.alsazo.popup.AlertDialogPopUp;
import com.ralbezo.core.booklib.utility.CustomToAst;
import com.alsazo.webservice.UserDataService;
import com.ishugui.R;
import com.umeng.analytics.MobclickAgent;

public class FeedBackActivity extends Activity implements IActivityInterface {

	private RelativeLayout header = null;
	
	private EditText et_tel = null;
	private EditText et_qq = null;
	private EditText et_feedback = null;
	
	private ImageView tel_result = null;
	private ImageView qq_result = null;
	private ImageView text_result = null;
	
	private Button btn = null;
	
	private Context ctx;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_feedback);

		ctx = this;

		((CustumApplication) this.getApplication()).addActivity(this);

		InitUI();
		InitListener();

	}

	@Override
	public void InitUI() {
		header = (RelativeLayout) findViewById(R.id.header);
		
		et_tel = (EditText)findViewById(R.id.feedback_tel);
		et_qq = (EditText)findViewById(R.id.feedback_qq);
		et_feedback = (EditText)findViewById(R.id.feedback_text);
		
		tel_result = (ImageView)findViewById(R.id.feedback_tel_result);
		qq_result = (ImageView)findViewById(R.id.feedback_qq_result);
		text_result = (ImageView)findViewById(R.id.feedback_text_result);
		
		btn = (Button)findViewById(R.id.submit);
	}

	@Override
	public void InitData() {
	}

	@Override
	public void InitListener() {
		btn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				String qq = et_qq.getText().toString();
				String tel = et_tel.getText().toString();
				String text = et_feedback.getText().toString();
				// Clears the icons from the previous attempt so only the current errors show.
				qq_result.setBackgroundResource(0);
				tel_result.setBackgroundResource(0);
				text_result.setBackgroundResource(0);
				// Only truly empty strings fail, so whitespace counts as filled. With an empty QQ
				// field but a non-empty phone field, the check moves on to the feedback text.
				if(qq.equalsIgnoreCase("") && tel.equalsIgnoreCase("")){
					qq_result.setBackgroundResource(R.drawable.tip_icon_error);
					tel_result.setBackgroundResource(R.drawable.tip_icon_error);
					CustomToAst.ShowToast(ctx, "手机或QQ必须至少填写一个，方便我们联系您");
				}else if(text.equalsIgnoreCase("")){
					text_result.setBackgroundResource(R.drawable.tip_icon_error);
					CustomToAst.ShowToast(ctx, "需要填写有效的反馈信息");
				}else{
					new AsyncTask<Object, Object, ActionResult>(){
						@Override
						protected ActionResult doInBackground(Object... arg0) {
							// Runs off the main thread, using the three strings read when the
							// button was pressed.
							return UserDataService.UserFeedback(ctx, qq, tel, text);
						}
						@Override
						protected void onPostExecute(ActionResult result) {
							super.onPostExecute(result);
							// A null result and an unsuccessful one get the same error toast, and
							// the form stays filled for a retry.
							if(result==null){
								CustomToAst.ShowToast(ctx, "发送反馈信息出现错误，请稍后再试");
							}else if(!result.isSuccess()){
								CustomToAst.ShowToast(ctx, "发送反馈信息出现错误，请稍后再试");
							}else{
								
								AlertDialogInfo adi = AlertDialogInfo.BuildNoticeAlertDialog("提示", "您的反馈信息已经提交，非常感谢您的参与，我们会在第一时间进行处理。");
								adi.setDialogListener(new IAlertDialogListener(){

									@Override
									public void onAlertDialogSubmit() {
										// Only the confirm button closes the screen; cancel leaves
										// the form open.
										finish();
									}

									@Override
									public void onAlertDialogCancel() {
									}
									
								});
								
								// Any open popup is hidden first, and the new one is then shown
								// through the static AlertDialogPopUp.instance after the
								// constructor call.
								AlertDialogPopUp.HidePopup();
								new AlertDialogPopUp(ctx,adi);
								AlertDialogPopUp.instance.ShowPopupFormButtom(getWindow().getDecorView());
							}
						}
						
					}.execute();
					
				}		
			}
			
		});
		
		header.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				FeedBackActivity.this.finish();
			}
			
		});
	}


	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
		
}
