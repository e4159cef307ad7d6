/*
 * Builds one view for a LinkListItem: a header row with an optional tag image, the tag name and a
 * "more" link, above a GridView of text links filled by TextLinkAdapter. HandleIndexData inflates
 * the layout, fills the header, wires the more link to CommandHelper.HandleOp, and passes the
 * item's links and the callback Handler to the adapter. The dataitem is cast to LinkListItem
 * without a type check, so callers must pass that type.
 */
package com.alsazo.sc.handleindexdata.handler;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsazo.adapter.sc.TextLinkAdapter;
import com.alsazo.base.CommandHelper;
import com.alsazo.entity.sc.LinkListItem;
import com.alsazo.interfaces.IHandleIndexData;
import com.alsazo.interfaces.IIndexDataItem;
import com.alsazo.utility.MyLog;
import com.alsazo.utility.imageloader.ImageLoader;
import com.ishugui.R;

public class ColorTextLinkHandler implements IHandleIndexData {

	@Override
	public String HandlerName() {
		// Fixed identifier for this handler, also used as the prefix of the inflate-time log line.
		String HandlerName="textlink";
		return HandlerName;
	}

	@Override
	public View HandleIndexData(final Context ctx,final CommandHelper helper,LayoutInflater inflater,IIndexDataItem dataitem,Handler callback) {
		
		// A new ImageLoader is created on every call and is used here only for the header image.
		ImageLoader imageLoader=new ImageLoader(ctx, true);
		
		final LinkListItem item=(LinkListItem)dataitem;
		// Times only the inflate and logs the elapsed milliseconds under tag "watch6" as name plus
		// time, e.g. "textlink:4".
		long start=System.currentTimeMillis(); 
		View view=inflater.inflate(R.layout.part_sc_part_textlink, null);
		long difference=System.currentTimeMillis()-start;
		MyLog.e("watch6", HandlerName()+":"+String.valueOf(difference));
		ImageView topimg=(ImageView)view.findViewById(R.id.sc_topimg);
	    TextView toptext=(TextView)view.findViewById(R.id.sc_toptext);
	    TextView topmore=(TextView)view.findViewById(R.id.sc_topmore);
	    
	    // An empty tag image string skips the load, so the ImageView keeps whatever the layout
	    // gives it.
	    if(!item.getTagImage().equalsIgnoreCase(""))
	    	imageLoader.loadImage(item.getTagImage(), topimg);
	    toptext.setText(item.getTagName());
	    // Without a more op the link is hidden rather than left showing and clickable.
	    if(item.getMoreOP()!=null){
	    	topmore.setText(item.getMoreOP().getRecomText());
	    	topmore.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					helper.HandleOp(item.getMoreOP());
				}
			});
	    }
		else
			topmore.setVisibility(View.GONE);
		
		GridView listview=(GridView) view.findViewById(R.id.list);
		TextLinkAdapter adapter=new TextLinkAdapter(ctx, callback);
		adapter.SetLinkList(item.getTagLinks());
		listview.setAdapter(adapter);
		
		return view;
	}

}
