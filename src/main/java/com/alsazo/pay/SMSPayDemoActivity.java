/*
 * Shows an SMS payment screen with four buttons that each pay 10 through PayUtility, differing
 * only in the third UserPay argument (0, 20, 11 or 22). The pay-type code comes from the launching
 * Intent's paytype extra, otherwise from CustumApplication.getSMSPayType(), otherwise it stays
 * 1022. As in the other pay screens, PayUtility is built only on the first window focus and
 * reports back through the callback Handler.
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

import com.alsazo.base.CustumApplication;
import com.alsazo.entity.AlertDialogInfo;
import com.alsazo.interfaces.IActivityInterface;
import com.alsazo.popup.AlertDialogPopUp;
import com.ishugui.R;

public class SMSPayDemoActivity extends Activity implements IActivityInterface {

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
	private RelativeLayout pay_10;
	private RelativeLayout pay_10_changdu;
	private RelativeLayout pay_10_xiazai;
	private RelativeLayout pay_10_luck;
	/*
	 * 支付工具
	 */
	private   PayUtility paytool=null;
	
	/*
	 * 短信支付方式
	 */
	private Integer ptype=1022;
    /**
     * Cast from getApplicationContext() in onCreate, and used only as a fallback source of the pay
     * type.
     */
    private  CustumApplication application=null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_smspay);
		ctx=this;
		application=(CustumApplication)getApplicationContext();
		// Any exception while reading the Intent or the application leaves ptype at whatever it
		// last held, which is 1022 if nothing was assigned.
		try{
			if(this.getIntent()!=null){
				if(this.getIntent().hasExtra("paytype")){
					// With hasExtra already checked, the 1022 default applies only if the stored
					// value is not an int.
					ptype=this.getIntent().getIntExtra("paytype", 1022);
				}else{
					ptype=application.getSMSPayType();
				}
			}else{
				ptype=application.getSMSPayType();
			}
		}catch(Exception ex){
		}
		// The views must be found before InitListener attaches listeners to them.
		InitUI();
		InitListener();
	}				
	
	@Override
	public void InitUI() {
		//头部
		header = (RelativeLayout) findViewById(R.id.header);
		header_name = (TextView) findViewById(R.id.header_name);
		header_name.setText("短信话费支付");
		/*
		 * 支付按钮
		 */
		pay_10 = (RelativeLayout) findViewById(R.id.pay_10);
		pay_10_changdu=(RelativeLayout) findViewById(R.id.pay_10_changdu);
		pay_10_xiazai=(RelativeLayout) findViewById(R.id.pay_10_xiazai);
		pay_10_luck=(RelativeLayout) findViewById(R.id.pay_10_luck);
	}

	@Override
	public void InitData() {
		paytool=new PayUtility();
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
		pay_10.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// A plain payment of 10, with third argument 0 as on the fixed-amount screens.
				paytool.UserPay(ptype, 10, 0, "");
			}
			
		});
		// This button and the next two differ from pay_10 only in the third UserPay argument. Each
		// reads ptype at click time, so all use the value settled in onCreate.
		pay_10_changdu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				paytool.UserPay(ptype, 10, 20,"");
			}
		});
		pay_10_xiazai.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				paytool.UserPay(ptype, 10, 11,"");
			}
		});
		pay_10_luck.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				paytool.UserPay(ptype, 10, 22,"");
			}
		});
		

	}
		
	//消息事件处理
	private  Handler callback=new Handler()
	{		
		public void handleMessage(Message msg) {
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
					// A failed order shows an error dialog asking the user to allow the SMS and
					// retry.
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

	
	//首次获得焦点时加载数据
    @Override  
    public void onWindowFocusChanged(boolean hasFocus) {  
        super.onWindowFocusChanged(hasFocus);  
        // True only on the first focus gain, so PayUtility is never recreated on later focus
        // changes.
        if(hasFocus&&isload){  
        	isload=false;
        	InitData();
        }  
    } 
}
