/*
 * Builds one book-list section: a header with an optional icon, a title and a "more" link, above a
 * grid of books supplied by ImageButtonBookAdapter. HandleIndexData is the only entry point. It
 * rejects anything that is not a BookListItem, inflates the layout, fills the header from the item
 * and gives the item's book list to the grid adapter. Clicks on the "more" link go back through
 * the CommandHelper passed in.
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

import com.alsazo.adapter.sc.ImageButtonBookAdapter;
import com.alsazo.base.CommandHelper;
import com.alsazo.entity.sc.BookListItem;
import com.alsazo.interfaces.IHandleIndexData;
import com.alsazo.interfaces.IIndexDataItem;
import com.alsazo.utility.MyLog;
import com.alsazo.utility.imageloader.ImageLoader;
import com.ishugui.R;

public class ImageButtonBookHandler implements IHandleIndexData{

	@Override
	public String HandlerName() {
		return "imagebuttonbook";
	}

	@Override
	public View HandleIndexData(final Context ctx, final CommandHelper helper,
			LayoutInflater inflater, IIndexDataItem dataitem,
			Handler handler) {
        View view=null;
        // Any other item type yields null instead of a view, so callers must accept a null result.
        if (dataitem instanceof BookListItem==false){
        	return view;
        }
        final BookListItem item=(BookListItem) dataitem;
        // Inflate time in milliseconds is logged under the "watch6" tag, prefixed with the handler
        // key.
        long t0=System.currentTimeMillis();
		view = inflater.inflate(R.layout.part_sc_imagebook,null);	
		long t1= System.currentTimeMillis()-t0;
		MyLog.e("watch6", HandlerName()+":"+String.valueOf(t1));

        ImageLoader mImageLoader = new ImageLoader(ctx,true);
        
        LinearLayout top=(LinearLayout)view.findViewById(R.id.imagebook_top);
        ImageView topimg= (ImageView) view.findViewById(R.id.imagebook_topimg);
		TextView toptext = (TextView) view.findViewById(R.id.imagebook_toptext);
		TextView topmore=(TextView) view.findViewById(R.id.imagebook_topmore);
		// An empty image URL leaves the header icon at its layout default.
		if (!item.getTagImage().equalsIgnoreCase("")){
			mImageLoader.loadImage(item.getTagImage(), topimg);
		}
		// An empty tag name hides the whole header row, including the icon and the "more" link.
		if (item.getTagName().equalsIgnoreCase("")){
			top.setVisibility(View.GONE);
		}else{
        	toptext.setText(item.getTagName());
		}
        // With a more-operation, the link shows that operation's text and a click passes the same
        // operation to the helper; without one, the link is hidden.
        if (item.getMoreOP()!=null){
		    topmore.setText(item.getMoreOP().getRecomText());
			topmore.setOnClickListener(new View.OnClickListener(){
			     public void onClick(View v) {
			    	 helper.HandleOp(item.getMoreOP());
			     }
			 });   
        }else{
        	topmore.setVisibility(View.GONE);
        }
		GridView booklist = (GridView) view.findViewById(R.id.booklist);
		ImageButtonBookAdapter adapter = new ImageButtonBookAdapter(ctx,handler);
		adapter.SetBookList(item.getTagBooks());
		booklist.setAdapter(adapter);
		return view;
	}

}
