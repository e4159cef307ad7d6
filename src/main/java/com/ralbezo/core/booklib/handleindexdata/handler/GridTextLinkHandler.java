/*
 * Builds the view for "v4.gridtext" index items: a header row holding an optional tag image, the
 * tag name and an optional "more" link, with a grid of the item's tag links below it. Only
 * LinksInfo items are handled, and any other item yields null, so the caller gets no view. The
 * more link hands the item's MoreOP to the shared CommandHelper. The grid adapter receives the
 * callback Handler for its own cells.
 */
package com.ralbezo.core.booklib.handleindexdata.handler;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbezo.core.R;
import com.ralbezo.core.booklib.adapter.sc.GridTextLinkAdatpter;
import com.ralbezo.core.booklib.base.CommandHelper;
import com.ralbezo.core.booklib.entity.sc.LinksInfo;
import com.ralbezo.core.booklib.interfaces.IHandleIndexData;
import com.alsazo.interfaces.IIndexDataItem;
import com.ralbezo.core.booklib.utility.imageloader.ImageLoader;

public class GridTextLinkHandler implements IHandleIndexData {

	@Override
	public String HandlerName() {
		return "v4.gridtext";
	}

	@Override
	public View HandleIndexData(final Context ctx,
			final CommandHelper helper,
			LayoutInflater inflater,
			IIndexDataItem dataitem, Handler callback) {
		// A mismatched item type returns null instead of throwing, and the caller must handle that
		// null.
		if (!(dataitem instanceof LinksInfo)) return null;
		
		ImageLoader loader=new ImageLoader(ctx, true);
		 
		final LinksInfo item = (LinksInfo)dataitem;
		long st=System.currentTimeMillis();
		View view = inflater.inflate(R.layout.part_sc_part_gridtext, null);
		long end=System.currentTimeMillis();
		
		
		ImageView topimg=(ImageView)view.findViewById(R.id.sc_topimg);
		TextView toptext=(TextView)view.findViewById(R.id.sc_toptext);
		TextView topmore=(TextView)view.findViewById(R.id.sc_topmore);
 
		// getTagImage() must not be null, because equalsIgnoreCase is called on it. An empty
		// string skips loading and leaves the layout's default image in the header.
		if(!item.getTagImage().equalsIgnoreCase("")){
		     loader.loadImage(item.getTagImage(), topimg);
		}
		toptext.setText(item.getTagName());
		if(item.getMoreOP()!=null){
		  topmore.setText(item.getMoreOP().getRecomText());
		  topmore.setOnClickListener(new View.OnClickListener() {
			  @Override
			  public void onClick(View v) {
				  helper.HandleOp(item.getMoreOP());
			  }
		  });
				
		}else{
			// GONE removes the link from layout, so no empty tappable area is left when the item
			// has no operation.
			topmore.setVisibility(View.GONE);
		}
		GridView listview =(GridView)view.findViewById(R.id.list);
		// The adapter gets the callback Handler, not the CommandHelper, so grid cell events reach
		// the caller by a different path than the header's more link.
		GridTextLinkAdatpter adapter=new GridTextLinkAdatpter(ctx, callback);
		adapter.SetLinkList(item.getTagLinks());
		listview.setAdapter(adapter);
		return view;
	}

}
