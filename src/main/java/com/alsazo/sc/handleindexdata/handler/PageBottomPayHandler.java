/*
 * Builds a floating bottom bar of three payment buttons for an amount carried in the item's
 * plus-data string. HandleIndexData parses the plus data as "&"-separated parameters and returns
 * null when the amount is zero. Otherwise it connects each button to one shared PayUtility and
 * sizes the bar from the visible window height. setFloatLayoutParams stretches the given params to
 * full width and pins them to the parent's bottom.
 */
package com.alsazo.sc.handleindexdata.handler;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alsazo.base.CommandHelper;
import com.alsazo.entity.sc.LinkListItem;
import com.alsazo.interfaces.IHandleIndexData;
import com.alsazo.interfaces.IHandleIndexFloatData;
import com.alsazo.interfaces.IIndexDataItem;
import com.alsazo.pay.PayUtility;
import com.alsazo.utility.LeDuUtil;
import com.ishugui.R;

import java.util.HashMap;

public class PageBottomPayHandler implements IHandleIndexData, IHandleIndexFloatData {

	@Override
	public String HandlerName() {
		return "pagebottompay";
	}

	@Override
	public View HandleIndexData(Context ctx, CommandHelper helper,
			LayoutInflater inflater, IIndexDataItem dataitem, Handler callback) {
        LinkListItem items = (LinkListItem) dataitem;
		View view = inflater.inflate(R.layout.part_sc_float_bottompay, null);
	    LinearLayout alipay=(LinearLayout)view.findViewById(R.id.bottompay_alipay);
	    LinearLayout cardpay=(LinearLayout)view.findViewById(R.id.bottompay_cardpay);
	    LinearLayout weixinpay=(LinearLayout)view.findViewById(R.id.bottompay_weixinpay);
	    LinearLayout paybutton=(LinearLayout)view.findViewById(R.id.bottompay_paybutton);
	    
	    //获取支付参数
	    HashMap<String,String> map=LeDuUtil.GetPara(items.getTagPlusData(), "&");
	    // When a key is missing from the map, paymoney and specialpaytype default to 0 and
	    // pluspara defaults to empty.
	    final Integer paymoney=LeDuUtil.GetParaValue(map, "paymoney", 0);
	    final Integer specialpaytype=LeDuUtil.GetParaValue(map, "specialpaytype", 0);
	    final String pluspara=LeDuUtil.GetParaValue(map, "pluspara", "");

	    //如果支付金额为0，则不显示底部支付条
	    if (paymoney==0){
	    	// This branch runs when paymoney is zero or absent, so the whole bar is dropped by
	    	// returning null.
	    	view=null;
	    }else{
		    // One PayUtility, set up with the context and the callback Handler, is shared by all
		    // three buttons. Each button passes a different fixed first argument together with the
		    // same amount, type and extra parameter.
		    final PayUtility paytool=new PayUtility();
		    paytool.InitUtility(ctx,callback);
		    
		    alipay.setOnClickListener(new View.OnClickListener(){
			     public void onClick(View v) {
			    	 paytool.UserPay(1001,paymoney,specialpaytype,pluspara);
			     }
			 });
		    cardpay.setOnClickListener(new View.OnClickListener(){
			     public void onClick(View v) {
			    	 paytool.UserPay(1023,paymoney,specialpaytype,pluspara);
			     }
			 });
		    weixinpay.setOnClickListener(new View.OnClickListener(){
			     public void onClick(View v) {
			    	 paytool.UserPay(1019,paymoney,specialpaytype,pluspara);
			     }
			 });
		    // The context must be an Activity. The display size is read first and then replaced by
		    // the decor view's visible frame, so the sizes below follow the window area that is
		    // actually visible.
		    int width = ((Activity) ctx).getWindowManager().getDefaultDisplay().getWidth();
		    int height = ((Activity) ctx).getWindowManager().getDefaultDisplay().getHeight();
		    Rect rect = new Rect();
			((Activity) ctx).getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
			width = rect.width();
			height = rect.height();

		    RelativeLayout.LayoutParams rlparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
	        view.setLayoutParams(rlparams);
	    
	        //计算底部按钮的大小
	        Integer btnheight=height*114/1280;
	        // Heights scale with the visible height divided by 1280, using integer division. At a
	        // height of 1280 the bar gets 170 and each button 114; at 1920 the bar gets 255 and
	        // each button 171.
	        LinearLayout.LayoutParams llparams =(LinearLayout.LayoutParams) paybutton.getLayoutParams();
            llparams.height=height*170/1280;
            paybutton.setLayoutParams(llparams);
            LinearLayout.LayoutParams llparams1 =(LinearLayout.LayoutParams) alipay.getLayoutParams();
            llparams1.height=btnheight;
            alipay.setLayoutParams(llparams1);
            LinearLayout.LayoutParams llparams2 =(LinearLayout.LayoutParams) cardpay.getLayoutParams();
            llparams2.height=btnheight;
            cardpay.setLayoutParams(llparams2);
            LinearLayout.LayoutParams llparams3 =(LinearLayout.LayoutParams) weixinpay.getLayoutParams();
            llparams3.height=btnheight;
            weixinpay.setLayoutParams(llparams3);
	    }
	    return  view;
	}

	@Override
	public RelativeLayout.LayoutParams setFloatLayoutParams(Context ctx,
			RelativeLayout.LayoutParams rlparams) {
		// MATCH_PARENT width plus ALIGN_PARENT_BOTTOM makes the bar span the parent's bottom edge.
		// The passed object is modified and then returned.
		rlparams.width=RelativeLayout.LayoutParams.MATCH_PARENT;
		rlparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		return rlparams;
	}
    
}
