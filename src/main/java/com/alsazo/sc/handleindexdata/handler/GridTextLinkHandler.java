/*
 * Builds a header row plus a GridView of text links from a LinkListItem, using
 * GridTextLinkAdatpter for the grid. The header shows an optional tag image, the tag name and a
 * "more" link that sends the item's more op to CommandHelper.HandleOp. Without a more op, that
 * link is hidden. Input that is not a LinkListItem returns null before anything is inflated.
 */
package com.alsazo.sc.handleindexdata.handler;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsazo.adapter.sc.GridTextLinkAdatpter;
import com.alsazo.base.CommandHelper;
import com.alsazo.entity.sc.LinkListItem;
import com.alsazo.interfaces.IHandleIndexData;
import com.alsazo.interfaces.IIndexDataItem;
import com.alsazo.utility.MyLog;
import com.alsazo.utility.imageloader.ImageLoader;
import com.ishugui.R;

public class GridTextLinkHandler implements IHandleIndexData {

	@Override
	public String HandlerName() {
		// Used as this handler's identifier and as the prefix of the timing log line, e.g.
		// "girdtext:5".
		String HandlerName="girdtext";
		return HandlerName;
	}

	@Override
	public View HandleIndexData(final Context ctx,final CommandHelper helper,LayoutInflater inflater,IIndexDataItem dataitem,final Handler callback) {
		View view=null;
		// A wrong item type returns null without creating the image loader or inflating.
		if(!(dataitem instanceof LinkListItem))	return view;
		
		ImageLoader imageLoader=new ImageLoader(ctx, true);
		final LinkListItem item=(LinkListItem)dataitem;
		
		long start=System.currentTimeMillis(); 
		view=inflater.inflate(R.layout.part_sc_part_gridtext, null);
		long difference=System.currentTimeMillis()-start;
		MyLog.e("watch6", HandlerName()+":"+String.valueOf(difference));
		ImageView topimg=(ImageView)view.findViewById(R.id.sc_topimg);
	    TextView toptext=(TextView)view.findViewById(R.id.sc_toptext);
	    TextView topmore=(TextView)view.findViewById(R.id.sc_topmore);
	    
	    // An empty tag image string skips loading into the header ImageView.
	    if(!item.getTagImage().equalsIgnoreCase(""))
	    	imageLoader.loadImage(item.getTagImage(), topimg);
	    toptext.setText(item.getTagName());
	    if(item.getMoreOP()!=null){
	    	topmore.setText(item.getMoreOP().getRecomText());
	    	
			topmore.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					helper.HandleOp(item.getMoreOP());
				}
			});
	    	
	    }
		else
			topmore.setVisibility(View.GONE);
		
		// The callback Handler is passed to the adapter and is not used directly in this method.
		GridView listview=(GridView) view.findViewById(R.id.list);
		GridTextLinkAdatpter adapter=new GridTextLinkAdatpter(ctx, callback);
		adapter.SetLinkList(item.getTagLinks());
		listview.setAdapter(adapter);
		
		return view;
	}

}
