/*
 * Builds a bottom payment panel from a LinkListItem whose plus data carries paymoney,
 * specialpaytype and pluspara as &-separated parameters. A zero amount yields null. An item with a
 * tag image is handed whole to PagePayHandler. Otherwise the alipay, cardpay and weixinpay rows
 * share one PayUtility, each passing its own fixed code with the same amount, type and extra
 * parameters, and all rows are sized from the window's visible height.
 */
package com.alsazo.sc.handleindexdata.handler.pay;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.alsazo.base.CommandHelper;
import com.alsazo.entity.sc.LinkListItem;
import com.alsazo.interfaces.IHandleIndexData;
import com.alsazo.interfaces.IIndexDataItem;
import com.alsazo.pay.PayUtility;
import com.alsazo.utility.LeDuUtil;
import com.ishugui.R;

import java.util.HashMap;

public class CommonPayHandler implements IHandleIndexData {

	@Override
	public String HandlerName() {
		return "commonpay";
	}

	@Override
	public View HandleIndexData(final Context ctx,final CommandHelper helper,LayoutInflater inflater, IIndexDataItem dataitem,Handler callback) {
		// Callers must pass a LinkListItem; any other IIndexDataItem fails this cast.
		final LinkListItem items=(LinkListItem)dataitem;						

		View view=inflater.inflate(R.layout.part_sc_float_bottompay, null);
		
		LinearLayout alipay=(LinearLayout)view.findViewById(R.id.bottompay_alipay);
		LinearLayout cardpay=(LinearLayout)view.findViewById(R.id.bottompay_cardpay);
		LinearLayout weixinpay=(LinearLayout)view.findViewById(R.id.bottompay_weixinpay);
		LinearLayout paybutton=(LinearLayout)view.findViewById(R.id.bottompay_paybutton);
		
		// Each lookup supplies its own fallback: 0 for the two numbers and an empty string for
		// pluspara.
		HashMap<String,String> map=LeDuUtil.GetPara(items.getTagPlusData(), "&");
		final Integer paymoney=LeDuUtil.GetParaValue(map, "paymoney", 0);
		final Integer specialpaytype=LeDuUtil.GetParaValue(map, "specialpaytype",0);
		final String pluspara=LeDuUtil.GetParaValue(map, "pluspara","");
		
		// Callers must cope with a null view when the amount is 0.
		if(paymoney==0){
			view=null;
		}else{
			
			// In this branch the view inflated above is dropped, and PagePayHandler re-reads the
			// same parameters into its own layout.
			if(!items.getTagImage().equalsIgnoreCase("")){
				PagePayHandler handler=new PagePayHandler();
				view=handler.HandleIndexData(ctx, helper,inflater, dataitem, callback);
			}else{
				// One PayUtility, initialised with the context and callback Handler, is captured
				// by all three listeners.
				final PayUtility paytool=new PayUtility();
				paytool.InitUtility(ctx, callback);
				
				alipay.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View arg0) {	
						paytool.UserPay(1001, paymoney, specialpaytype, pluspara);
					}					
				});	
				cardpay.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View arg0) {							
						paytool.UserPay(1023, paymoney, specialpaytype, pluspara);
					}					
				});
				weixinpay.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View arg0) {							
						paytool.UserPay(1019, paymoney, specialpaytype, pluspara);
					}					
				});
				
				// The context is cast to Activity, so this path requires an Activity context.
				int winwidth=((Activity)ctx).getWindowManager().getDefaultDisplay().getWidth();
				int winheight=((Activity)ctx).getWindowManager().getDefaultDisplay().getHeight();
				Rect outRect=new Rect();
				((Activity)ctx).getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
				// The visible display frame excludes system decorations such as the status bar;
				// its size replaces the display size read just above.
				winwidth=outRect.width();
				winheight=outRect.height();
				
				// Heights scale against 1280: a visible height of 1920 gives 1920*150/1280 = 225
				// px, and integer division truncates, so 1000 gives 117.
				int paybtnwidth=winheight*150/1280;
				LinearLayout.LayoutParams rlparams=new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, 
						LinearLayout.LayoutParams.WRAP_CONTENT);
				rlparams.height=paybtnwidth;
				paybutton.setLayoutParams(rlparams);		
				
				// Each pay row gets 114/1280 of the height, e.g. 171 px at 1920.
				Integer btnheight=winheight*114/1280;
				LinearLayout.LayoutParams llparams=(LinearLayout.LayoutParams)alipay.getLayoutParams();		
				llparams.height=btnheight;
				alipay.setLayoutParams(llparams);	
				
				llparams=(LinearLayout.LayoutParams)cardpay.getLayoutParams();		
				llparams.height=btnheight;
				cardpay.setLayoutParams(llparams);
				
				llparams=(LinearLayout.LayoutParams)weixinpay.getLayoutParams();		
				llparams.height=btnheight;
				weixinpay.setLayoutParams(llparams);	
			}
		}		
		return view;
	}

}
