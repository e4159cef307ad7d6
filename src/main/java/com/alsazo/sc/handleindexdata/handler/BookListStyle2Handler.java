/*
 * Builds a plain book-list block: an optional header with image, name and "more" link, every book
 * in a ListView through BookCommonListAdapter, and an optional footer button. Header and footer
 * actions run through the CommandHelper, while book rows receive the callback Handler through the
 * adapter. A non-BookListItem, or an item without books, returns null.
 */
package com.alsazo.sc.handleindexdata.handler;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alsazo.adapter.sc.BookCommonListAdapter;
import com.alsazo.base.CommandHelper;
import com.alsazo.entity.sc.BookListItem;
import com.alsazo.interfaces.IHandleIndexData;
import com.alsazo.interfaces.IIndexDataItem;
import com.alsazo.utility.MyLog;
import com.alsazo.utility.imageloader.ImageLoader;
import com.ishugui.R;

public class BookListStyle2Handler implements IHandleIndexData {

	@Override
	public String HandlerName() {
		return "bookliststyle2";
	}

	@Override
	public View HandleIndexData(Context ctx, final CommandHelper helper,
			LayoutInflater inflater, IIndexDataItem dataitem, Handler callback) {
		if (!(dataitem instanceof BookListItem))
			return null;
		final BookListItem item = (BookListItem) dataitem;
		long start=System.currentTimeMillis();
		View view = inflater.inflate(R.layout.part_sc_part_commonlistview, null);
		long span=System.currentTimeMillis()-start;
		MyLog.e("watch6",HandlerName()+":"+String.valueOf(span));
		ImageLoader loader = new ImageLoader(ctx,true);
		LinearLayout partheader = (LinearLayout) view.findViewById(R.id.sc_top);
		ImageView topimg = (ImageView) view.findViewById(R.id.sc_topimg);
		TextView toptext = (TextView) view.findViewById(R.id.sc_toptext);
		TextView topmore = (TextView) view.findViewById(R.id.sc_topmore);

		// An empty tag name hides the whole header row, including the image and the "more" link
		// set below.
		if (!item.getTagName().equalsIgnoreCase(""))
			toptext.setText(item.getTagName());
		else {
			partheader.setVisibility(View.GONE);
		}
		if (!item.getTagImage().equalsIgnoreCase("")) {

			loader.loadImage(item.getTagImage(), topimg);
		}

		if (item.getMoreOP() != null) {
			topmore.setText(item.getMoreOP().getRecomText());
			topmore.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					helper.HandleOp(item.getMoreOP());
				}
			});
		} else {
			topmore.setVisibility(View.GONE);
		}

		// Every book, the first included, goes to the adapter, so there is no separate top card
		// here.
		if (item.getTagBooks() != null && item.getTagBooks().size() > 0) {
			ListView listview = (ListView) view.findViewById(R.id.listview);

			BookCommonListAdapter adapter = new BookCommonListAdapter(ctx,
					callback);
			adapter.SetBookList(item.getTagBooks());
			listview.setAdapter(adapter);

			Button footop = (Button) view.findViewById(R.id.sc_footop);
			// The footer button shows only when a foot operation exists and its text is non-empty;
			// each other case hides it.
			if (item.getFootOP() != null) {
				if (!item.getFootOP().getRecomText().equalsIgnoreCase("")) {
					footop.setVisibility(View.VISIBLE);
					footop.setText(item.getFootOP().getRecomText());
					footop.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							helper.HandleOp(item.getFootOP());
						}
					});
				} else {
					footop.setVisibility(View.GONE);
				}
			} else {
				footop.setVisibility(View.GONE);
			}
		}else{
			// Without books the block is dropped by returning null.
			view =null;
		}


		return view;
	}

}
