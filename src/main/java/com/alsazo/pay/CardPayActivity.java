/*
 * Standalone payment screen offering eight fixed amounts; each tap calls PayUtility.UserPay with
 * pay-type code 1021. It follows the same order as BasicPayActivity: onCreate finds the views and
 * sets the listeners, and PayUtility with its callback Handler is created only on the first window
 * focus. Unlike the base class, it does not register with the application, log statistics,
 * override onActivityResult or handle message 10000624.
 */
package com.alsazo.pay;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsazo.entity.AlertDialogInfo;
import com.alsazo.interfaces.IActivityInterface;
import com.alsazo.popup.AlertDialogPopUp;
import com.ishugui.R;

public  class CardPayActivity extends Activity implements IActivityInterface {

	private Context ctx;
	/**
	 * Cleared on the first focus gain so that InitData runs only once.
	 */
	private boolean isload=true;
	/*
	 * 页面头部
	 */
	private RelativeLayout header;
	private TextView header_name;

	/*
	 * 支付按钮
	 */
	private RelativeLayout pay_500;
	private RelativeLayout pay_300;
	private RelativeLayout pay_200;
	private RelativeLayout pay_100;
	private RelativeLayout pay_50;
	private RelativeLayout pay_30;
	private RelativeLayout pay_20;
	private RelativeLayout pay_10;
	/*
	 * 支付工具
	 */
	private   PayUtility paytool=null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_cardpay);
		ctx=this;
		// InitUI fills the view fields that InitListener then attaches listeners to, so this order
		// is required.
		InitUI();
		InitListener();
	}				
	
	@Override
	public void InitUI() {
		//头部
		header = (RelativeLayout) findViewById(R.id.header);
		header_name = (TextView) findViewById(R.id.header_name);
		// The title is fixed here rather than coming from a subclass hook.
		header_name.setText("充值卡支付");
		/*
		 * 支付按钮
		 */
		pay_500 = (RelativeLayout) findViewById(R.id.pay_500);
		pay_300 = (RelativeLayout) findViewById(R.id.pay_300);
		pay_200 = (RelativeLayout) findViewById(R.id.pay_200);
		pay_100 = (RelativeLayout) findViewById(R.id.pay_100);
		pay_50 = (RelativeLayout) findViewById(R.id.pay_50);
		pay_30 = (RelativeLayout) findViewById(R.id.pay_30);
		pay_20 = (RelativeLayout) findViewById(R.id.pay_20);
		pay_10 = (RelativeLayout) findViewById(R.id.pay_10);
		
	}

	@Override
	public void InitData() {
		paytool=new PayUtility();
		// PayUtility posts its results to the callback Handler defined below.
		paytool.InitUtility(ctx, callback);
		paytool.SetOtherPayListener(ctx, getWindow().getDecorView(), true, 0, 0, "");
	}
	
	@Override
	public void InitListener() {

		//头部
		
		header.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the header closes the screen.
				finish();
			}
		});
		
		//支付按钮
		pay_500.setOnClickListener(paybtnclicklistener);
		pay_300.setOnClickListener(paybtnclicklistener);
		pay_200.setOnClickListener(paybtnclicklistener);
		pay_100.setOnClickListener(paybtnclicklistener);
		pay_50.setOnClickListener(paybtnclicklistener);
		pay_30.setOnClickListener(paybtnclicklistener);
		pay_20.setOnClickListener(paybtnclicklistener);
		pay_10.setOnClickListener(paybtnclicklistener);

	}
		
	//消息事件处理
	private  Handler callback=new Handler()
	{		
		public void handleMessage(Message msg) {
			// Only the order-created and order-failed codes are handled; anything else falls
			// through silently.
			switch(msg.what)
			{
				//充值下单
				case 10000105:
					// A null msg.obj still leads to UpdateOrderPrePayOn, with an empty trade
					// number.
					String tradeno="";
					if(msg.obj!=null){
						tradeno=msg.obj.toString();
					}
					paytool.UpdateOrderPrePayOn(tradeno);
					break;
				//充值下单失败
				case 10000106:
					AlertDialogPopUp alertdialog=new  AlertDialogPopUp(
							ctx,
							AlertDialogInfo.BuildNoticeAlertDialog(AlertDialogInfo.AlertDialogPicTypeEnum.Error,
									"提示",
									"充值请求提交失败，请在提示发送短信时选择允许或者在拦截短信设置中选择关闭，请检查后重试，成功后畅享精彩阅读。"));
					alertdialog.ShowPopupFromButton(ctx);
					break;
				
			}
		}
		
	};

	/*
	 * 按钮点击事件
	 */
	private View.OnClickListener paybtnclicklistener=new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			// Defaults to 10 when the view id matches no case. For example, tapping pay_300 sets
			// 300, and the call becomes UserPay(1021, 300, 0, "").
			Integer paymoney=10;
			switch(v.getId()){
			case R.id.pay_500:
				paymoney=500;
				break;
			case R.id.pay_200:
				paymoney=200;
				break;
			case R.id.pay_100:
				paymoney=100;
				break;
			case R.id.pay_50:
				paymoney=50;
				break;
			case R.id.pay_30:
				paymoney=30;
				break;
			case R.id.pay_10:
				paymoney=10;
				break;
			case R.id.pay_300:
				paymoney=300;
				break;
			case R.id.pay_20:
				paymoney=20;
				break;
				
			}
			// The pay-type code is fixed here, unlike the subclass hook used by BasicPayActivity.
			paytool.UserPay(1021, paymoney, 0, "");
		}
		
	};
	
	//首次获得焦点时加载数据
    @Override  
    public void onWindowFocusChanged(boolean hasFocus) {  
        super.onWindowFocusChanged(hasFocus);  
        // True only on the first focus gain, so later focus changes never recreate PayUtility.
        if(hasFocus&&isload){  
        	isload=false;
        	InitData();
        }  
    } 
}
