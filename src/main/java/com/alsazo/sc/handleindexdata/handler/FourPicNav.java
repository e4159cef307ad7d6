/*
 * Fills a fixed row of four image-and-text navigation slots from the first four links of a
 * LinkListItem. Slot n takes the text of link n-1 and loads that link's image when the image
 * string is non-empty. Tapping slot n sends the link's op to CommandHelper.HandleOp. When the item
 * is null or has no links, the whole row is set to GONE but is still returned, so callers get a
 * view either way.
 */
package com.alsazo.sc.handleindexdata.handler;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsazo.base.CommandHelper;
import com.alsazo.entity.sc.LinkInfo;
import com.alsazo.entity.sc.LinkListItem;
import com.alsazo.interfaces.IHandleIndexData;
import com.alsazo.interfaces.IIndexDataItem;
import com.alsazo.utility.MyLog;
import com.alsazo.utility.imageloader.ImageLoader;
import com.ishugui.R;

public class FourPicNav implements IHandleIndexData{

	@Override
	public String HandlerName() {
		// Fixed identifier for this handler, also the prefix of the "watch6" timing log line.
		String HandlerName="4picnav";
		return HandlerName;
	}

	@Override
	public View HandleIndexData(final Context ctx, final CommandHelper helper,LayoutInflater inflater,IIndexDataItem dataitem,Handler callback) {
		
		// The cast happens without a type check; a null dataitem stays null and is caught by the
		// check below.
		final LinkListItem item=(LinkListItem)dataitem;
		// A fresh ImageLoader is made on each call and shared by the four slots.
		ImageLoader imageLoader=new ImageLoader(ctx, true);
		long start=System.currentTimeMillis(); 
		View topnav=inflater.inflate(R.layout.part_sc_part_topnav, null);
		long difference=System.currentTimeMillis()-start;
		MyLog.e("watch6", HandlerName()+":"+String.valueOf(difference));
		// The item and link count are checked before any slot is touched, so the four size tests
		// below only decide how many slots get filled.
		if (item != null&&item.getTagLinks().size()>0) {
			LinearLayout nav_1=(LinearLayout)topnav.findViewById(R.id.topnav_1);
			ImageView nav_1_img=(ImageView)topnav.findViewById(R.id.topnav_1_img);
			TextView nav_1_text=(TextView)topnav.findViewById(R.id.topnav_1_text);
			LinearLayout nav_2=(LinearLayout)topnav.findViewById(R.id.topnav_2);
			ImageView nav_2_img=(ImageView)topnav.findViewById(R.id.topnav_2_img);
			TextView nav_2_text=(TextView)topnav.findViewById(R.id.topnav_2_text);
			LinearLayout nav_3=(LinearLayout)topnav.findViewById(R.id.topnav_3);
			ImageView nav_3_img=(ImageView)topnav.findViewById(R.id.topnav_3_img);
			TextView nav_3_text=(TextView)topnav.findViewById(R.id.topnav_3_text);
			LinearLayout nav_4=(LinearLayout)topnav.findViewById(R.id.topnav_4);
			ImageView nav_4_img=(ImageView)topnav.findViewById(R.id.topnav_4_img);
			TextView nav_4_text=(TextView)topnav.findViewById(R.id.topnav_4_text);
			
			// Each block is guarded by its own size test. With three links, slots one to three are
			// filled, and slot four keeps its layout defaults with no click listener.
			if(item.getTagLinks().size()>=1){
				nav_1_text.setText(item.getTagLinks().get(0).getLinkText());
				if(!item.getTagLinks().get(0).getLinkImage().equalsIgnoreCase(""))
					imageLoader.loadImage(item.getTagLinks().get(0).getLinkImage(),nav_1_img);
				// The listener looks the link up again at tap time through
				// item.getTagLinks().get(0), so it acts on the list as it is when tapped rather
				// than when the view was built.
				nav_1.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						helper.HandleOp(item.getTagLinks().get(0).getLinkOP());						
					}
				});
			}
			if(item.getTagLinks().size()>=2){
				nav_2_text.setText(item.getTagLinks().get(1).getLinkText());
				// As in slot one, an empty image string means no load is started for this slot.
				if(!item.getTagLinks().get(1).getLinkImage().equalsIgnoreCase(""))
					imageLoader.loadImage(item.getTagLinks().get(1).getLinkImage(),nav_2_img);
				nav_2.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						helper.HandleOp(item.getTagLinks().get(1).getLinkOP());						
					}
				});
			}
			if(item.getTagLinks().size()>=3){
				nav_3_text.setText(item.getTagLinks().get(2).getLinkText());
				if(!item.getTagLinks().get(2).getLinkImage().equalsIgnoreCase(""))
					imageLoader.loadImage(item.getTagLinks().get(2).getLinkImage(),nav_3_img);
				nav_3.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						helper.HandleOp(item.getTagLinks().get(2).getLinkOP());						
					}
				});
			}
			// This is the last slot handled; a fifth or later link is never read.
			if(item.getTagLinks().size()>=4){
				nav_4_text.setText(item.getTagLinks().get(3).getLinkText());
				if(!item.getTagLinks().get(3).getLinkImage().equalsIgnoreCase(""))
					imageLoader.loadImage(item.getTagLinks().get(3).getLinkImage(),nav_4_img);
				nav_4.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						helper.HandleOp(item.getTagLinks().get(3).getLinkOP());						
					}
				});
			}
		} else
			topnav.setVisibility(View.GONE);
		
		return topnav;
	}

}
