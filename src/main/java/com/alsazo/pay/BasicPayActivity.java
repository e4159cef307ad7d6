/*
 * Lets the user pick one of six fixed amounts and starts a payment through PayUtility. Subclasses
 * supply only the header title and the pay-type code. onCreate inflates the layout, finds the
 * views and wires the listeners, but PayUtility is built only in InitData, which runs on the first
 * window focus. So button clicks and Handler messages depend on that first focus having happened.
 * PayUtility reports back through the callback Handler, which continues a created order, shows an
 * error dialog or forwards a payment result; onActivityResult feeds returned results into that
 * same Handler.
 */
package com.alsazo.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.umeng.analytics.MobclickAgent;

public abstract class BasicPayActivity  extends Activity implements IActivityInterface  {

	private Context ctx;

	
	/**
	 * Starts true and is cleared on the first focus gain, so InitData builds PayUtility only once
	 * per activity instance.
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
	private RelativeLayout pay_200;
	private RelativeLayout pay_100;
	private RelativeLayout pay_50;
	private RelativeLayout pay_30;
	private RelativeLayout pay_10;
	/*
	 * 支付工具
	 */
	private   PayUtility paytool=null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_alipay);
		ctx=this;
        ((CustumApplication)this.getApplication()).addActivity(this);
		// InitUI must run before InitListener, because InitListener sets listeners on the views
		// InitUI looks up.
		InitUI();
		InitListener();
	}				
	
	@Override
	public void InitUI() {
		//头部
		header = (RelativeLayout) findViewById(R.id.header);
		header_name = (TextView) findViewById(R.id.header_name);
		// The title comes from the subclass hook, which is already usable here during onCreate.
		header_name.setText(SetPayTitle());
		/*
		 * 支付按钮
		 */
		pay_500 = (RelativeLayout) findViewById(R.id.pay_500);
		pay_200 = (RelativeLayout) findViewById(R.id.pay_200);
		pay_100 = (RelativeLayout) findViewById(R.id.pay_100);
		pay_50 = (RelativeLayout) findViewById(R.id.pay_50);
		pay_30 = (RelativeLayout) findViewById(R.id.pay_30);
		pay_10 = (RelativeLayout) findViewById(R.id.pay_10);
		
	}

	@Override
	public void InitData() {
		paytool=new PayUtility();
		// Hands PayUtility the callback Handler whose message codes are switched on below.
		paytool.InitUtility(ctx, callback);
		paytool.SetOtherPayListener(ctx, getWindow().getDecorView(), true, 0, 0, "");
	}
	
	@Override
	public void InitListener() {

		//头部
		
		header.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping anywhere on the header closes the screen.
				finish();
			}
		});
		
		//支付按钮
		pay_500.setOnClickListener(paybtnclicklistener);
		pay_200.setOnClickListener(paybtnclicklistener);
		pay_100.setOnClickListener(paybtnclicklistener);
		pay_50.setOnClickListener(paybtnclicklistener);
		pay_30.setOnClickListener(paybtnclicklistener);
		pay_10.setOnClickListener(paybtnclicklistener);

	}
		
	//消息事件处理
	private  Handler callback=new Handler()
	{		
		public void handleMessage(Message msg) {
			// Only three codes are acted on; any other message is ignored.
			switch(msg.what)
			{
				//充值下单
				case 10000105:
					// When msg.obj is null an empty trade number is still passed on, rather than
					// skipping the call.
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
				//微信支付结果
				case  10000624:
					// The result string is forwarded only when present; a message with a null obj
					// is dropped.
					if(msg.obj!=null){
						paytool.HandleWeiXinPayResult(msg.obj.toString());
					}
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
			// Defaults to 10, so a view whose id matches no case still pays 10. For example,
			// tapping pay_50 sets 50 and calls UserPay(SetPayType(), 50, 0, "").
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
				
			}
			paytool.UserPay(SetPayType(), paymoney, 0, "");
		}
		
	};
	
	//首次获得焦点时加载数据
    @Override  
    public void onWindowFocusChanged(boolean hasFocus) {  
        super.onWindowFocusChanged(hasFocus);  
        // Both conditions hold only on the first focus gain; later focus changes, such as
        // returning from a dialog, do not rebuild PayUtility.
        if(hasFocus&&isload){  
        	isload=false;
        	InitData();
        }  
    } 
    //统计
    @Override
	 public void onResume() {
	    	super.onResume();
	    	// Statistics session tracking, paired with the call in onPause.
	    	MobclickAgent.onResume(this);
	 }
	    
	 @Override
	 public void onPause() {
	    	super.onPause();
	    	MobclickAgent.onPause(this);
	 }
	 
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {  
	    // Only resultCode 1 with non-null data counts as a payment result. The pay_result extra is
	    // posted as message 10000624, so HandleWeiXinPayResult runs on the Handler. An exception,
	    // such as getExtras() returning null, is swallowed.
	    if(resultCode==1){  
	    	 if(data!=null){
	        	 try{
	        		 //获取返回结果   
	        		 String msginfo=data.getExtras().getString("pay_result");
	        		 Message msg=new Message();
	        		 msg.what=10000624;
	        		 msg.obj=msginfo;
	        		 callback.sendMessage(msg);
	        	 }catch(Exception ex){
	        		 
	        	 }
	         }
	    }  
	    // The superclass is called for every result, handled or not.
	    super.onActivityResult(requestCode, resultCode, data);  
	}  
	
	/**
	 * Hook for the text shown in the header, read once in InitUI.
	 */
	public abstract   String SetPayTitle();
	
	/**
	 * Hook for the pay-type code passed as the first argument of every UserPay call from this
	 * screen.
	 */
	public abstract   Integer SetPayType();
	
}
