/*
 * Inflates the hengfu2 layout for a LinkListItem and fills an icon, an intro line and a button
 * from it. The icon is hidden when the item has no image, and the button is hidden when there is
 * no more op. When a more op exists, the button only shows its text, while the tap listener sits
 * on the whole view.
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

public class HengFu2Handler implements IHandleIndexData {

	@Override
	public String HandlerName() {
		String HandlerName="hengfu2";
		return HandlerName;
	}

	@Override
	public View HandleIndexData(final Context ctx,final CommandHelper helper,LayoutInflater inflater,IIndexDataItem dataitem,Handler callback) {
		long start=System.currentTimeMillis(); 
		View view=inflater.inflate(R.layout.part_sc_part_hengfu2, null);
		long difference=System.currentTimeMillis()-start;
		MyLog.e("watch6", HandlerName()+":"+String.valueOf(difference));
		// The cast has no type check, so callers must pass a LinkListItem.
		final LinkListItem item=(LinkListItem)dataitem;
		
		ImageView hengfu_icon=(ImageView)view.findViewById(R.id.hengfu_icon);
		TextView  hengfu_text=(TextView)view.findViewById(R.id.hengfu_text);
		TextView  hengfu_btn=(TextView)view.findViewById(R.id.hengfu_btn);

		ImageLoader imageLoader=new ImageLoader(ctx, true);
		// An empty tag image hides the icon entirely instead of leaving an empty slot.
		if(item.getTagImage().equalsIgnoreCase(""))
			hengfu_icon.setVisibility(View.GONE);
		else
			imageLoader.loadImage(item.getTagImage(), hengfu_icon);

		// Uses the tag intro, not the tag name, for the text line.
		hengfu_text.setText(item.getTagIntro());
		if(item.getMoreOP()==null)
			hengfu_btn.setVisibility(View.GONE);
		else{
			hengfu_btn.setText(item.getMoreOP().getRecomText());
			// The listener goes on the root view, so a tap anywhere in the banner, not just on the
			// button, sends the more op to HandleOp.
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
