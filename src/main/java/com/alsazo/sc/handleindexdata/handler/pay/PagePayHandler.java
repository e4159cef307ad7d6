/*
 * Builds a full payment page for a LinkListItem, showing its tag image above three pay rows. The
 * amount, type and extra parameters are read from the item's &-separated plus data. A zero amount
 * returns null. Otherwise each of the alipay, cardpay and weixinpay rows calls one shared
 * PayUtility with its own fixed code. The image and rows are sized from the window's visible
 * height.
 */
package com.alsazo.sc.handleindexdata.handler.pay;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alsazo.base.CommandHelper;
import com.alsazo.entity.sc.LinkListItem;
import com.alsazo.interfaces.IHandleIndexData;
import com.alsazo.interfaces.IIndexDataItem;
import com.alsazo.pay.PayUtility;
import com.alsazo.utility.LeDuUtil;
import com.alsazo.utility.imageloader.ImageLoader;
import com.ishugui.R;

import java.util.HashMap;

public class PagePayHandler implements IHandleIndexData {

	@Override
	public String HandlerName() {
		return "pagepay";
	}

	@Override
	public View HandleIndexData(final Context ctx,final CommandHelper helper,LayoutInflater inflater,IIndexDataItem dataitem,Handler callback) {
		final LinkListItem items=(LinkListItem)dataitem;	
		
		// Row ids match the bottom panel's ids, so the same wiring works on this layout.
		View view=inflater.inflate(R.layout.part_sc_pay_pagepay, null);
		
		LinearLayout alipay=(LinearLayout)view.findViewById(R.id.bottompay_alipay);
		LinearLayout cardpay=(LinearLayout)view.findViewById(R.id.bottompay_cardpay);
		LinearLayout weixinpay=(LinearLayout)view.findViewById(R.id.bottompay_weixinpay);
		LinearLayout paybutton=(LinearLayout)view.findViewById(R.id.bottompay_paybutton);
		ImageView image=(ImageView)view.findViewById(R.id.pagepay_image);
		
		HashMap<String,String> map=LeDuUtil.GetPara(items.getTagPlusData(), "&");
		final Integer paymoney=LeDuUtil.GetParaValue(map, "paymoney", 0);
		final Integer specialpaytype=LeDuUtil.GetParaValue(map, "specialpaytype",0);
		final String pluspara=LeDuUtil.GetParaValue(map, "pluspara","");	
		
		// The image load is requested before the amount check, so it starts even when the method
		// goes on to return null.
		ImageLoader loader=new ImageLoader(ctx);
		if(!items.getTagImage().equalsIgnoreCase("")&&image!=null){
			loader.loadImage(items.getTagImage(), image);
		}
		
		// A missing or zero paymoney falls back to 0 and yields no view.
		if(paymoney==0){
			view=null;
		}else{
			// All three listeners capture this single PayUtility, initialised once with the
			// context and callback Handler.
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
			
			// The context must be an Activity for these casts to succeed.
			int winwidth=((Activity)ctx).getWindowManager().getDefaultDisplay().getWidth();
			int winheight=((Activity)ctx).getWindowManager().getDefaultDisplay().getHeight();		
			Rect outRect=new Rect();
			((Activity)ctx).getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
			// The visible frame leaves out system decorations, so these values replace the raw
			// display size.
			winwidth=outRect.width();
			winheight=outRect.height();
			
			LinearLayout.LayoutParams rlparams=new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, 
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// The image takes what remains after subtracting the Dp2Px results for 50 and 90; if
			// those were 100 and 180 px, a visible height of 1280 would leave 1000 px.
			rlparams.height=winheight-LeDuUtil.Dp2Px(ctx, 50f)-LeDuUtil.Dp2Px(ctx, 90f);
			image.setLayoutParams(rlparams);		
			
			// This keeps the row's existing params and changes only the height, so the row must
			// sit in a LinearLayout.
			LinearLayout.LayoutParams llparams=(LinearLayout.LayoutParams)paybutton.getLayoutParams();		
			llparams.height=winheight*150/1280;
			paybutton.setLayoutParams(llparams);		
			
			// At a visible height of 1280 this is exactly 114 px, and at 1920 it is 171 px.
			// Integer arithmetic truncates the result.
			Integer btnheight=winheight*114/1280;
			llparams=(LinearLayout.LayoutParams)alipay.getLayoutParams();		
			llparams.height=btnheight;
			alipay.setLayoutParams(llparams);	
			
			llparams=(LinearLayout.LayoutParams)cardpay.getLayoutParams();		
			llparams.height=btnheight;
			cardpay.setLayoutParams(llparams);
			
			llparams=(LinearLayout.LayoutParams)weixinpay.getLayoutParams();		
			llparams.height=btnheight;
			weixinpay.setLayoutParams(llparams);	
		}		
		return view;
	}

}
