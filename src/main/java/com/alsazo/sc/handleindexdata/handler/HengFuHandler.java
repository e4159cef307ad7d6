/*
 * Inflates the hengfu layout for a LinkListItem and fills an icon, an intro line and a button from
 * it. The icon is hidden when the tag image is empty. The button is hidden when there is no more
 * op; otherwise it shows the op's recommendation text, and tapping the view passes the op to
 * CommandHelper.HandleOp.
 */
package com.alsazo.sc.handleindexdata.handler;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsazo.base.CommandHelper;
import com.alsazo.entity.sc.LinkListItem;
import com.alsazo.interfaces.IHandleIndexData;
import com.alsazo.interfaces.IIndexDataItem;
import com.alsazo.utility.MyLog;
import com.alsazo.utility.imageloader.ImageLoader;
import com.ishugui.R;

public class HengFuHandler implements IHandleIndexData {

	@Override
	public String HandlerName() {
		String HandlerName="hengfu";
		return HandlerName;
	}

	@Override
	public View HandleIndexData(final Context ctx,final CommandHelper helper,LayoutInflater inflater,IIndexDataItem dataitem,Handler callback) {
		
		long start=System.currentTimeMillis(); 
		View view=inflater.inflate(R.layout.part_sc_part_hengfu, null);
		long difference=System.currentTimeMillis()-start;
		MyLog.e("watch6", HandlerName()+":"+String.valueOf(difference));
		
		// Cast without a type check; a non-LinkListItem fails here, after the layout is already
		// inflated.
		final LinkListItem item=(LinkListItem)dataitem;
		
		ImageView hengfu_icon=(ImageView)view.findViewById(R.id.hengfu_icon);
		TextView  hengfu_text=(TextView)view.findViewById(R.id.hengfu_text);
		TextView  hengfu_btn=(TextView)view.findViewById(R.id.hengfu_btn);

		ImageLoader imageLoader=new ImageLoader(ctx, true);
		// With an empty image string the icon is set to GONE, so the layout closes up around it.
		if(item.getTagImage().equalsIgnoreCase(""))
			hengfu_icon.setVisibility(View.GONE);
		else
			imageLoader.loadImage(item.getTagImage(), hengfu_icon);

		hengfu_text.setText(item.getTagIntro());
		// With no more op, the button is hidden and no click listener is set, so the banner is
		// display-only.
		if(item.getMoreOP()==null)
			hengfu_btn.setVisibility(View.GONE);
		else{
			hengfu_btn.setText(item.getMoreOP().getRecomText());
			// The listener is attached to the root view, so the whole banner acts as the button.
			view.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					helper.HandleOp(item.getMoreOP());
				}
			});
		}
		
		return view;
	}

}
