/*
 * Builds the announcement block of an index page from a LinkListItem. It inflates the announce
 * layout and fills its text and optional image from the first tag link. Tapping the whole block
 * runs that link's operation through the CommandHelper. An item with no links returns null instead
 * of a view, and the inflation time is logged under the "watch6" tag.
 */
package com.alsazo.sc.handleindexdata.handler;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsazo.base.CommandHelper;
import com.alsazo.entity.sc.LinkListItem;
import com.alsazo.interfaces.IHandleIndexData;
import com.alsazo.interfaces.IIndexDataItem;
import com.alsazo.utility.MyLog;
import com.alsazo.utility.imageloader.ImageLoader;
import com.ishugui.R;

public class AnnounceHandler implements IHandleIndexData {

	@Override
	public String HandlerName() {
		return "announce";
	}

	@Override
	public View HandleIndexData(Context ctx,
			final CommandHelper helper,
			LayoutInflater inflater, IIndexDataItem dataitem, Handler callback) {
		// The cast has no instanceof check, so any other IIndexDataItem type throws
		// ClassCastException here.
		final LinkListItem items = (LinkListItem) dataitem;
		long start=System.currentTimeMillis();
		View view = inflater.inflate(R.layout.part_sc_part_announce, null);
		// span is the inflation time in milliseconds: a start of 1000 and an end of 1004 log
		// "announce:4".
		long span=System.currentTimeMillis()-start;
		MyLog.e("watch6",HandlerName()+":"+String.valueOf(span));
		if(items.getTagLinks() != null && items.getTagLinks().size() > 0){
			final ImageView announceimg = (ImageView) view.findViewById(R.id.index_announce_img);
			TextView announcetext = (TextView) view.findViewById(R.id.index_announce_text);
			announcetext.setText(items.getTagLinks().get(0).getLinkText());

			// An empty image URL skips loading, so the layout's own image stays in place.
			if (!items.getTagLinks().get(0).getLinkImage().equalsIgnoreCase("")) {
				ImageLoader loader = new ImageLoader(ctx,true);
				loader.loadImage(items.getTagLinks().get(0).getLinkImage(), announceimg);
			}

			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The first link is read again at click time, so the item's link list must
					// still be non-empty when the block is tapped.
					helper.HandleOp(items.getTagLinks().get(0).getLinkOP());
				}
			});
		}else {
			// A null result leaves the announcement out instead of showing an empty block.
			view=null;
		}
		return view;
	}

}
