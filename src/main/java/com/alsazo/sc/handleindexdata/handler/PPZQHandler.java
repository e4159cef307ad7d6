/*
 * Builds a block of four fixed link slots under a header. The header is filled from the
 * LinkListItem. The slots are filled only when the item holds exactly four links: index 0 gets an
 * image, a title and an intro, and indexes 1 to 3 get a title each. A click on a slot passes that
 * link's operation to the CommandHelper.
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
import com.alsazo.entity.sc.LinkListItem;
import com.alsazo.interfaces.IHandleIndexData;
import com.alsazo.interfaces.IIndexDataItem;
import com.alsazo.utility.MyLog;
import com.alsazo.utility.imageloader.ImageLoader;
import com.ishugui.R;

public class PPZQHandler implements IHandleIndexData {

	@Override
	public String HandlerName() {
		return "ppzq";
	}

	@Override
	public View HandleIndexData(Context ctx, final CommandHelper helper,LayoutInflater inflater, 
			IIndexDataItem dataitem, Handler callback) {
        // The item is cast without a type check, so callers must pass a LinkListItem.
        final LinkListItem items = (LinkListItem) dataitem;
        ImageLoader mImageLoader = new ImageLoader(ctx,true);

		long t0=System.currentTimeMillis();
	    View view = inflater.inflate(R.layout.part_sc_part_ppzq,null);
		long t1= System.currentTimeMillis()-t0;
		MyLog.e("watch6", HandlerName()+":"+String.valueOf(t1));

        ImageView topimg= (ImageView) view.findViewById(R.id.sc_topimg);
		TextView toptext = (TextView) view.findViewById(R.id.sc_toptext);
		TextView topmore=(TextView) view.findViewById(R.id.sc_topmore);
		if (!items.getTagImage().equalsIgnoreCase("")){
			mImageLoader.loadImage(items.getTagImage(), topimg);
		}		
		// The title is set even when it is empty, because this handler never hides its header.
		toptext.setText(items.getTagName());
		if (items.getMoreOP()!=null){
		    topmore.setText(items.getMoreOP().getRecomText());
        }else{
        	topmore.setVisibility(View.GONE);
        }
		// Any other count, such as three or five links, leaves all four slots at their layout
		// defaults while the header is still shown.
		if (items.getTagLinks().size()==4){
			LinearLayout ppzq_1=(LinearLayout)view.findViewById(R.id.ppzq_1);
			ImageView ppzq_link_img=(ImageView)view.findViewById(R.id.ppzq_link_img);
			TextView ppzq_link_text1=(TextView)view.findViewById(R.id.ppzq_link_text1);
			TextView ppzq_link_text1_intro=(TextView)view.findViewById(R.id.ppzq_link_text1_intro);
			TextView ppzq_link_text2=(TextView)view.findViewById(R.id.ppzq_link_text2);
			TextView ppzq_link_text3=(TextView)view.findViewById(R.id.ppzq_link_text3);
			TextView ppzq_link_text4=(TextView)view.findViewById(R.id.ppzq_link_text4);
			if (!items.getTagLinks().get(0).getLinkImage().equalsIgnoreCase("")){
				mImageLoader.loadImage(items.getTagLinks().get(0).getLinkImage(), ppzq_link_img);
			}
			ppzq_link_text1.setText(items.getTagLinks().get(0).getLinkText());
			ppzq_link_text1_intro.setText(items.getTagLinks().get(0).getLinkIntro());
			ppzq_link_text2.setText(items.getTagLinks().get(1).getLinkText());
			ppzq_link_text3.setText(items.getTagLinks().get(2).getLinkText());
			ppzq_link_text4.setText(items.getTagLinks().get(3).getLinkText());
			// The whole first-slot layout is clickable, not only its text. Each listener reads the
			// list when clicked, so it uses whatever link is at that index at that moment.
			ppzq_1.setOnClickListener(new View.OnClickListener(){
			    	 public void onClick(View v) {
			    		 helper.HandleOp(items.getTagLinks().get(0).getLinkOP());
			    	 }
			});
			ppzq_link_text2.setOnClickListener(new View.OnClickListener(){
			    	 public void onClick(View v) {
			    		 helper.HandleOp(items.getTagLinks().get(1).getLinkOP());
			    	 }
			});
			ppzq_link_text3.setOnClickListener(new View.OnClickListener(){
			    	 public void onClick(View v) {
			    		 helper.HandleOp(items.getTagLinks().get(2).getLinkOP());
			    	 }
			});
			ppzq_link_text4.setOnClickListener(new View.OnClickListener(){
			    	 public void onClick(View v) {
			    		 helper.HandleOp(items.getTagLinks().get(3).getLinkOP());
			    	 }
			});
		}
		return view;
	}


	
}
