/*
 * Builds a list section of link rows under a header, with LinkImageIntroAdapter supplying the
 * rows. The header text, icon and "more" label come from the LinkListItem. The list is filled only
 * when the item has links; otherwise the whole section is dropped by returning null. The "more"
 * label here only shows text and has no click handler attached.
 */
package com.alsazo.sc.handleindexdata.handler;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alsazo.adapter.sc.LinkImageIntroAdapter;
import com.alsazo.base.CommandHelper;
import com.alsazo.entity.sc.LinkListItem;
import com.alsazo.interfaces.IHandleIndexData;
import com.alsazo.interfaces.IIndexDataItem;
import com.alsazo.utility.MyLog;
import com.alsazo.utility.imageloader.ImageLoader;
import com.alsazo.widget.noscroll.NoScrollListView;
import com.ishugui.R;

public class LinkImageIntroHandler implements IHandleIndexData{

	@Override
	public String HandlerName() {
		return "linkimageintro";
	}

	@Override
	public View HandleIndexData(final Context ctx, final CommandHelper helper,LayoutInflater inflater, 
			IIndexDataItem dataitem, Handler handler) {
        // The item is cast without a type check, so this handler expects a LinkListItem.
        final LinkListItem item=(LinkListItem) dataitem;
		long t0=System.currentTimeMillis();
	    View view = inflater.inflate(R.layout.part_sc_part_commonlistview,null);
		long t1= System.currentTimeMillis()-t0;
		MyLog.e("watch6", HandlerName()+":"+String.valueOf(t1));

        ImageLoader mImageLoader = new ImageLoader(ctx,true);
	    
        LinearLayout partheader=(LinearLayout)view.findViewById(R.id.sc_top);
        ImageView topimg= (ImageView) view.findViewById(R.id.sc_topimg);
		TextView toptext = (TextView) view.findViewById(R.id.sc_toptext);
		TextView topmore=(TextView) view.findViewById(R.id.sc_topmore);
		// An empty tag name hides the header row; otherwise the name becomes its text.
		if (!item.getTagName().equalsIgnoreCase("")){
        	toptext.setText(item.getTagName());
		}else{
			partheader.setVisibility(View.GONE);
		}
		if (!item.getTagImage().equalsIgnoreCase("")){
			mImageLoader.loadImage(item.getTagImage(), topimg);
		}	    
		if (item.getMoreOP()!=null){
		    topmore.setText(item.getMoreOP().getRecomText());
        }else{
        	topmore.setVisibility(View.GONE);
        }
		// A null or empty link list discards the inflated view and returns null, so no empty
		// section is shown.
		if (item.getTagLinks() != null && item.getTagLinks().size() > 0) {
			ListView listview = (ListView) view.findViewById(R.id.listview);
			LinkImageIntroAdapter adapter = new LinkImageIntroAdapter(ctx,handler);
			adapter.SetLinkList(item.getTagLinks());
			listview.setAdapter(adapter);
			// This is called after setAdapter so that it works from the rows the adapter now
			// supplies.
			NoScrollListView.setListViewHeightBasedOnChildren(listview);
		}else{
			view=null;
		}
		return view;
	}

	
}
