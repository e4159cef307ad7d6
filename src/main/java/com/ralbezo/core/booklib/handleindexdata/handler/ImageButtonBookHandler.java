/*
 * Builds the "v4.imagebuttonbook" section by the same steps as the imagebook section. It inflates
 * the same part_sc_imagebook layout and fills the same header. It differs only in rendering the
 * book grid through ImageButtonBookAdapter, which receives the callback Handler. Any item that is
 * not a BooksInfo yields null.
 */
package com.ralbezo.core.booklib.handleindexdata.handler;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralbezo.core.R;
import com.ralbezo.core.booklib.adapter.sc.ImageButtonBookAdapter;
import com.ralbezo.core.booklib.base.CommandHelper;
import com.ralbezo.core.booklib.entity.sc.BooksInfo;
import com.ralbezo.core.booklib.interfaces.IHandleIndexData;
import com.alsazo.interfaces.IIndexDataItem;
import com.ralbezo.core.booklib.utility.imageloader.ImageLoader;

public class ImageButtonBookHandler implements IHandleIndexData {

	@Override
	public String HandlerName() {
		return "v4.imagebuttonbook";
	}

	@Override
	public View HandleIndexData(final Context ctx,
			final CommandHelper helper,
			LayoutInflater inflater,
			IIndexDataItem dataitem, Handler callback) {
		if (!(dataitem instanceof BooksInfo)) return null;
		
		final BooksInfo item = (BooksInfo)dataitem;
		long st=System.currentTimeMillis();
		// This layout is shared with ImageBookHandler, so a change to an id in part_sc_imagebook
		// affects both handlers.
		View view = inflater.inflate(R.layout.part_sc_imagebook, null);
		long end=System.currentTimeMillis();
		
		ImageLoader loader=new ImageLoader(ctx, true);
		LinearLayout top=(LinearLayout)view.findViewById(R.id.imagebook_top);
		ImageView topimg=(ImageView)view.findViewById(R.id.imagebook_topimg);
		TextView toptext=(TextView)view.findViewById(R.id.imagebook_toptext);
		TextView topmore=(TextView)view.findViewById(R.id.imagebook_topmore);
		
		// getTagImage() and getTagName() must be non-null, because equalsIgnoreCase is called on
		// them.
		if(!item.getTagImage().equalsIgnoreCase("")){
			loader.loadImage(item.getTagImage(), topimg);
		}
		// An empty tag name hides the header row, so only the book grid is shown.
		if(item.getTagName().equalsIgnoreCase("")){
			top.setVisibility(View.GONE);
		}else{
			toptext.setText(item.getTagName());
		}
        if(item.getMoreOP()!=null){
        	topmore.setText(item.getMoreOP().getRecomText());
        	topmore.setOnClickListener(new View.OnClickListener() {
        		@Override
				public void onClick(View v) 
        		{
					helper.HandleOp(item.getMoreOP());
				}
        	});
		}else{
			// Without an operation the more link is collapsed, so the header shows only the image
			// and the name.
			topmore.setVisibility(View.GONE);
		}
        GridView booklist=(GridView)view.findViewById(R.id.booklist);
        ImageButtonBookAdapter adapter=new ImageButtonBookAdapter(ctx, callback);
		adapter.SetBookList(item.getTagBooks());
		booklist.setAdapter(adapter);
        return view;
	}

}
