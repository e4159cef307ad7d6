/*
 * Builds a titled grid of books from a BookListItem. A header with an optional tag image, the tag
 * name and a "more" link sits above a GridView whose cells come from ImageBookAdapter, fed with
 * the item's books. Anything other than a BookListItem returns null before inflating. An empty tag
 * name hides the whole header container, while a missing more op hides only the more link.
 */
package com.alsazo.sc.handleindexdata.handler;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsazo.adapter.sc.ImageBookAdapter;
import com.alsazo.base.CommandHelper;
import com.alsazo.entity.sc.BookListItem;
import com.alsazo.interfaces.IHandleIndexData;
import com.alsazo.interfaces.IIndexDataItem;
import com.alsazo.utility.MyLog;
import com.alsazo.utility.imageloader.ImageLoader;
import com.ishugui.R;

public class ImageBookHandler implements IHandleIndexData {

	@Override
	public String HandlerName() {
		String HandlerName="imagebook";
		return HandlerName;
	}

	@Override
	public View HandleIndexData(final Context ctx,final CommandHelper helper,LayoutInflater inflater,IIndexDataItem dataitem,Handler callback) {
		View view=null;
		// Only BookListItem is accepted here, unlike the link-based handlers, and other types
		// return null.
		if(!(dataitem instanceof BookListItem))	return view;
		
		final BookListItem item=(BookListItem)dataitem;
		long start=System.currentTimeMillis(); 
		
		view=inflater.inflate(R.layout.part_sc_imagebook, null);
		
		long difference=System.currentTimeMillis()-start;
		MyLog.e("watch6", HandlerName()+":"+String.valueOf(difference));
		
		ImageLoader imageLoader=new ImageLoader(ctx, true);
		
		LinearLayout top=(LinearLayout)view.findViewById(R.id.imagebook_top);
		ImageView topimg=(ImageView)view.findViewById(R.id.imagebook_topimg);
	    TextView toptext=(TextView)view.findViewById(R.id.imagebook_toptext);
	    TextView topmore=(TextView)view.findViewById(R.id.imagebook_topmore);
	    
	    // The header image is loaded whenever its string is non-empty, whether or not the header
	    // container is hidden just below.
	    if(!item.getTagImage().equalsIgnoreCase("")) 
	    	imageLoader.loadImage(item.getTagImage(), topimg);
	    // An empty tag name hides the header container instead of showing a blank title.
	    if(item.getTagName().equalsIgnoreCase(""))
	    	top.setVisibility(View.GONE);
	    else
	    	toptext.setText(item.getTagName());
	    // The more link's text and click come from the same op; tapping it passes that op to
	    // HandleOp.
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
		
		GridView booklist=(GridView) view.findViewById(R.id.booklist);
		// The callback Handler goes to the adapter; this method does not use it otherwise.
		ImageBookAdapter adapter=new ImageBookAdapter(ctx,callback);
		adapter.SetBookList(item.getTagBooks());
		booklist.setAdapter(adapter);
		return view;
	}

}
