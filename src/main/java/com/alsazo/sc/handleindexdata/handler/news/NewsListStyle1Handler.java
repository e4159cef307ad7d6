/*
 * Builds a news list section from a LinkListItem. The header row shows the tag name, the tag image
 * and an optional "more" link. The item's tag links are handed to NewsItemStyle1Adapter, which
 * fills a NoScrollListView. The Handler callback goes to the adapter, while header taps go through
 * the caller's CommandHelper.
 */
package com.alsazo.sc.handleindexdata.handler.news;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsazo.adapter.news.NewsItemStyle1Adapter;
import com.alsazo.base.CommandHelper;
import com.alsazo.entity.sc.LinkListItem;
import com.alsazo.interfaces.IHandleIndexData;
import com.alsazo.interfaces.IIndexDataItem;
import com.alsazo.utility.MyLog;
import com.alsazo.utility.imageloader.ImageLoader;
import com.ralbezo.core.booklib.widget.noscroll.NoScrollListView;
import com.ishugui.R;

public class NewsListStyle1Handler implements IHandleIndexData {

	@Override
	public String HandlerName() {
		// Fixed name that identifies this handler.
		return "newsliststyle1";
	}

	@Override
	public View HandleIndexData(final Context ctx, final CommandHelper helper, LayoutInflater inflater,
			IIndexDataItem dataitem, final Handler callback) {
		// Input that is not a LinkListItem produces null.
		if(dataitem instanceof LinkListItem){
			final LinkListItem item = (LinkListItem) dataitem;	
			// Times only the layout inflation and logs the milliseconds under the watch6 tag.
			long start=System.currentTimeMillis();
			View view = inflater.inflate(R.layout.part_sc_part_commonlistview,null);
			long end=System.currentTimeMillis()-start;
			MyLog.e("watch6", HandlerName()+":"+String.valueOf(end));
			ImageLoader loader = new ImageLoader(ctx,true);			
			
			LinearLayout partheader= (LinearLayout) view.findViewById(R.id.sc_top);
			ImageView topimg = (ImageView) view.findViewById(R.id.sc_topimg);			
			TextView toptext = (TextView) view.findViewById(R.id.sc_toptext);
			TextView topmore = (TextView) view.findViewById(R.id.sc_topmore);
			
			//topheader
			if (!item.getTagName().equalsIgnoreCase("")) {
				toptext.setText(item.getTagName());
			}else{
				partheader.setVisibility(View.GONE);
			}
			
			//lefticon
			if (!item.getTagImage().equalsIgnoreCase("")) {
				loader.loadImage(item.getTagImage(),topimg);				
			}
		
			// The more label is hidden when there is no more-operation; otherwise a tap runs that
			// operation through the supplied helper.
			if (item.getMoreOP() != null) {
				topmore.setText(item.getMoreOP().getRecomText());	
				topmore.setOnClickListener(new View.OnClickListener() {		
					@Override
					public void onClick(View v) {		
						helper.HandleOp(item.getMoreOP());
					}
				});					
			}else{
				topmore.setVisibility(View.GONE);
			}

			NoScrollListView booklist = (NoScrollListView) view.findViewById(R.id.listview);	
			NewsItemStyle1Adapter adapter = new NewsItemStyle1Adapter(ctx,callback);
			// The links list is passed exactly as getTagLinks returns it, with no null or empty
			// check here.
			adapter.SetLinkList(item.getTagLinks());
			booklist.setAdapter(adapter);
		
			return view;
		}
		return null;
	}

}
