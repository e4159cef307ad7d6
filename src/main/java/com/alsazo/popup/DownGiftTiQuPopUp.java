/*
 * A popup where the user enters a phone number and picks an amount of 20, 50 or 100, with the
 * choices capped by the balance string passed to the constructor. The constructor inflates the
 * layout, sets the window properties and stores the phone and balance, then calls InitUI, InitData
 * and InitListener. On submit the number is checked, a LoadingPopUp is shown, and an AsyncTask
 * sends the phone and the chosen amount through PushDataService off the UI thread. The result is
 * handled back on the UI thread with a notice dialog or a toast. The static instance field lets
 * the static HidePopup close whichever popup of this type was created last.
 */
package com.alsazo.popup;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.alsazo.base.BasePopUp;
import com.alsazo.entity.ActionResult;
import com.alsazo.entity.AlertDialogInfo;
import com.alsazo.interfaces.IAlertDialogListener;
import com.ralbezo.core.booklib.utility.CustomToAst;
import com.alsazo.utility.LeDuUtil;
import com.alsazo.webservice.PushDataService;
import com.ishugui.R;

public class DownGiftTiQuPopUp extends BasePopUp {
	
	/**
	 * Set in the constructor and cleared by HidePopup or ClearInstance, so creating a second popup
	 * replaces the reference to the first one.
	 */
	public static DownGiftTiQuPopUp instance = null;
	// 下传数据原始存在的宿主Handler对象
	private Handler handler;
	private RelativeLayout popupheader;
	private EditText et_userphone;
	private CheckBox cb_tiqu_20,cb_tiqu_50,cb_tiqu_100;
	private Button btn_submit,btn_cancel;
	private ImageView phonenoresult;
	/**
	 * Parsed with Integer.parseInt in InitPopupData, so a value such as "12.5" or an empty string
	 * throws NumberFormatException there.
	 */
	private String huafeiye="0";
	private String userPhone="";
	/**
	 * The amount sent on submit; it starts at 20 and changes only when a box becomes checked, so
	 * unchecking every box keeps the last value.
	 */
	private Integer tiqunum=20;

	public DownGiftTiQuPopUp(Context contex,Handler call,String userphone,String huafei) {
		// 继承父类基本属性
		super(contex);
		super.Init();
		ctx=contex;
		huafeiye=huafei;
		userPhone=userphone;
		inflater = LayoutInflater.from(ctx);
		handler = call;
		popupview = inflater.inflate(R.layout.popup_downgift_tiqu,null);
		setContentView(popupview); 
		// Assigned before the listeners exist, so every HidePopup call made from this popup's
		// buttons reaches this object.
		instance=this;
		// 设置弹出窗体的宽
		setWidth(LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		setHeight(LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		setBackgroundDrawable(contex.getResources().getDrawable(R.color.transparent_background));
		// An outside-touchable popup with a background drawable closes when the user taps outside
		// it; focusable plus INPUT_METHOD_NEEDED lets the phone EditText bring up the keyboard,
		// and ADJUST_RESIZE makes room for it.
		setOutsideTouchable(true);
		setTouchable(true);
		setFocusable(true);
		setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE); 		
		// 设置弹出窗体动画效果
		setAnimationStyle(R.style.popup_anim);
		
		// 调用UI初始化函数进行添加
		InitUI();
		// 数据初始化
		InitData();
		// 事件监听
		InitListener();
		
	}

	@Override
	public void InitPopupUI() {
		popupheader=(RelativeLayout) popupview.findViewById(R.id.header);
		et_userphone=(EditText) popupview.findViewById(R.id.downgift_phoneno);
		cb_tiqu_20=(CheckBox) popupview.findViewById(R.id.downgift_tiqu_20);
		cb_tiqu_50=(CheckBox) popupview.findViewById(R.id.downgift_tiqu_50);
		cb_tiqu_100=(CheckBox) popupview.findViewById(R.id.downgift_tiqu_100);
		phonenoresult=(ImageView) popupview.findViewById(R.id.downgift_phoneno_result);
		btn_submit=(Button) popupview.findViewById(R.id.btn_submit);
		btn_cancel=(Button) popupview.findViewById(R.id.btn_cancel);
	}

	@Override
	public void InitPopupData() {
		et_userphone.setText(userPhone);
		// Example: "30" hides the 50 and 100 boxes, leaving only 20; "80" hides only 100; "100" or
		// more shows all three.
		Integer num=Integer.parseInt(huafeiye);
		if(num<50){
			cb_tiqu_50.setVisibility(View.GONE);
			cb_tiqu_100.setVisibility(View.GONE);
		}
		if(num<100){
			cb_tiqu_100.setVisibility(View.GONE);
		} 
	}


	@Override
	public void InitPopupListener() {
		popupheader.setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View v) {
				HidePopup();
			}
		});
		
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				HidePopup(); 
			}
		});
		
		btn_submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) { 
				// Read at click time and made final so the background task uses the number that
				// was validated.
				final String phone=et_userphone.getText().toString(); 
				// An empty string is rejected before LeDuUtil.isMobile is consulted, and the
				// result icon is switched to the error image.
				if(phone.equalsIgnoreCase("")||!LeDuUtil.isMobile(phone)){
					CustomToAst.ShowToast(ctx, "话费提取手机号码未输入或者错误，请检查");  
					phonenoresult.setBackgroundResource(R.drawable.tip_icon_error);
				}
				else{
					phonenoresult.setBackgroundResource(R.drawable.tip_icon_ok);
					// Shown before the request starts; onPostExecute closes it through the static
					// LoadingPopUp.HidePopup, which targets the loading popup created most
					// recently.
					LoadingPopUp loading = new LoadingPopUp(ctx);
					loading.ShowPopupFromCenter(ctx);
					new AsyncTask<Object, Object, ActionResult>() { 
						@Override
						protected void onPostExecute(ActionResult result) {
							super.onPostExecute(result); 
							LoadingPopUp.HidePopup();
							// A null result is reported as a network problem; a non-null failure
							// shows the server's error message instead.
							if (result == null) {
								CustomToAst.ShowToast(ctx, "没有连接到网络或者网络信号不好，请稍后再试");
							} else {
								if (result.isSuccess()) {
										AlertDialogPopUp alert = new AlertDialogPopUp(ctx,
												AlertDialogInfo.BuildNoticeAlertDialog("话费提取结果", 
														"您的话费提取申请已经提交，审核通过之后将会将话费充值至您的手机号码，请注意查收")
														.setDialogListener(new IAlertDialogListener() {
															
															@Override
															public void onAlertDialogSubmit() { 
																// Confirming the notice closes this popup;
																// cancelling the notice leaves it open.
																HidePopup();
															}
															
															@Override
															public void onAlertDialogCancel() { 
																
															}
														}));
												alert.ShowPopupFromButton(ctx); 
									}
								else{
									CustomToAst.ShowToast(ctx, result.getErrorMsg());
								}
							}
						}

						@Override
						protected ActionResult doInBackground(Object... params) {
							// Runs off the UI thread and reads tiqunum when it executes, not when
							// the button was clicked.
							return PushDataService.
									GetUserSubmitDownGiftTiQu(ctx,phone,tiqunum);
						} 	
					}.execute();
				}
			}
		});
		
		// The three listeners make the boxes act like a radio group: checking one stores its
		// amount and unchecks the others, and the resulting false callbacks do nothing, so they
		// cannot loop.
		cb_tiqu_20.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() { 
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					tiqunum=20;
					cb_tiqu_50.setChecked(false);
					cb_tiqu_100.setChecked(false);
				}
			}
		});
		
		cb_tiqu_50.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() { 
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					tiqunum=50;
					cb_tiqu_20.setChecked(false);
					cb_tiqu_100.setChecked(false);
				}
			}
		});
		
		cb_tiqu_100.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() { 
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){ 
					tiqunum=100;
					cb_tiqu_50.setChecked(false);
					cb_tiqu_20.setChecked(false);
				}
			}
		});
	}

	@Override
	public BasePopUp GetInstance() {
		return instance;
	}

	@Override
	public void ClearInstance() {
		instance=null;
	}

	@Override
	public void HideCurrentPopup() {
		HidePopup();
	}
	
	/**
	 * 隐藏弹出窗体，并清空实例
	 */
	public static void HidePopup() {
		try {
			// Only a popup that is still showing is dismissed and cleared; otherwise instance is
			// left as it is, and any exception is ignored.
			if (instance != null && instance.isShowing()) {
				instance.dismiss();
				instance = null;
			}
		} catch (Exception e) {
		}
	}

}
