/*
 * Builds a small floating image with a close button near the bottom-right corner. Once the
 * application's close counter reaches 6, the float is no longer built. Tapping the image or the
 * close button hides both and increments that counter. Tapping the image also reports a push click
 * when the plus data carries a "paraid", and runs the item's more-operation. A display report for
 * that id is sent as soon as the view is built.
 */
package com.alsazo.sc.handleindexdata.handler;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alsazo.base.CommandHelper;
import com.alsazo.base.CustumApplication;
import com.alsazo.entity.sc.LinkListItem;
import com.alsazo.interfaces.IHandleIndexData;
import com.alsazo.interfaces.IHandleIndexFloatData;
import com.alsazo.interfaces.IIndexDataItem;
import com.alsazo.utility.LeDuUtil;
import com.alsazo.utility.ReportUtil;
import com.alsazo.utility.imageloader.ImageLoader;
import com.ishugui.R;

import java.util.HashMap;

public class PageFloatHandler implements IHandleIndexData, IHandleIndexFloatData{

	@Override
	public String HandlerName() {
		return "pagefloat";
	}

	@Override
	public View HandleIndexData(final Context ctx, final CommandHelper helper,
			LayoutInflater inflater, IIndexDataItem dataitem, Handler handler) {
		
		// A failure while reading the counter is swallowed, and the float is then built as if it
		// were under the limit.
		try{
			CustumApplication mApp = (CustumApplication) ctx.getApplicationContext();
			//用户关闭达到6次，不再显示
			if (mApp.getRightfloatclosecnt()>=6){
				return null;
			}	
		}catch(Exception ex){
			
		}
		
        final LinkListItem items = (LinkListItem) dataitem;
		View view = inflater.inflate(R.layout.part_sc_pagefloat, null);
		final ImageView announceimg = (ImageView) view
				.findViewById(R.id.pagefloat_img);
		final ImageView closeimg = (ImageView) view
				.findViewById(R.id.pagefloat_close);
		if (items.getTagImage().equalsIgnoreCase("") == false) {
			ImageLoader mImageLoader = new ImageLoader(ctx,true);
			mImageLoader.loadImage(items.getTagImage(), announceimg);
		}
		//判断是否有推送上报
        String temppushid="";
		// The plus data is parsed as "&"-separated parameters. Without a "paraid", the id stays
		// empty and no reports are sent.
		if (items.getTagPlusData()!=null && items.getTagPlusData().equalsIgnoreCase("")==false){
			HashMap<String,String> map=LeDuUtil.GetPara(items.getTagPlusData(), "&");
			temppushid=LeDuUtil.GetParaValue(map, "paraid", "");
		}
		// The id is copied into a final local so the click listener can capture it.
		final String pushid=temppushid;
		announceimg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Hiding and counting are wrapped in a try block, so a failure there still lets
				// the report and the operation below run.
				try {
					announceimg.setVisibility(View.INVISIBLE);
					closeimg.setVisibility(View.INVISIBLE);
					CustumApplication mApp = (CustumApplication) ctx.getApplicationContext();
					mApp.AddRightFloatCloseCNT();
				} catch (Exception ex) {

				}
				if (pushid.equalsIgnoreCase("")==false){
					ReportUtil.ReportPushCPClick(ctx, pushid);
				}
				// This runs after the views are hidden, and the more-operation is read from the
				// item at click time.
				helper.HandleOp(items.getMoreOP());
			}
		});
		closeimg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					announceimg.setVisibility(View.INVISIBLE);
					closeimg.setVisibility(View.INVISIBLE);
					CustumApplication mApp = (CustumApplication) ctx.getApplicationContext();
					mApp.AddRightFloatCloseCNT();
				} catch (Exception ex) {

				}
			}
		});
		//上报推送信息曝光
		if (pushid.equalsIgnoreCase("")==false){
			ReportUtil.ReportPushCPDisplay(ctx, pushid);
		}
		return view;
	}

	@Override
	public RelativeLayout.LayoutParams setFloatLayoutParams(Context ctx,
			RelativeLayout.LayoutParams rlparams) {
		// Pins the float to the parent's right and bottom edges, raised 70dp and inset 8dp after
		// conversion to pixels.
		rlparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rlparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		rlparams.bottomMargin = LeDuUtil.Dp2Px(ctx, 70);
		rlparams.rightMargin = LeDuUtil.Dp2Px(ctx, 8);
		return rlparams;
	}

}
