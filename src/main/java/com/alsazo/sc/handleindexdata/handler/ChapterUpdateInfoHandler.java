/*
 * Shows a chapter-update notice by putting the item's tag name into the count field and its tag
 * intro into the info field. When a more operation exists, tapping anywhere on the view runs it
 * through the CommandHelper. Unlike the list handlers, it never returns null.
 */
package com.alsazo.sc.handleindexdata.handler;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alsazo.base.CommandHelper;
import com.alsazo.entity.sc.LinkListItem;
import com.alsazo.interfaces.IHandleIndexData;
import com.alsazo.interfaces.IIndexDataItem;
import com.alsazo.utility.MyLog;
import com.ishugui.R;

public class ChapterUpdateInfoHandler implements IHandleIndexData {

	@Override
	public String HandlerName() {
		return "chapterupdateinfo";
	}

	@Override
	public View HandleIndexData(Context ctx,
			final CommandHelper helper,
			LayoutInflater inflater, IIndexDataItem dataitem, Handler callback) {
		long start=System.currentTimeMillis();
		View view = inflater.inflate(R.layout.part_sc_part_chapterupdateinfo,null);
		long span=System.currentTimeMillis()-start;
		MyLog.e("watch6",HandlerName()+":"+String.valueOf(span));
		// The cast has no instanceof check, so an item that is not a LinkListItem throws
		// ClassCastException here.
		final LinkListItem item = (LinkListItem) dataitem;
		TextView count = (TextView) view.findViewById(R.id.chapterupdate_count);
		TextView updateinfo = (TextView) view.findViewById(R.id.chapterupdate_info);
		// The count field shows the tag name as given, with no formatting.
		count.setText(item.getTagName());
		updateinfo.setText(item.getTagIntro());
		
		// Without a more operation no click listener is set, so taps on the notice do nothing.
		if (item.getMoreOP()!=null){
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					helper.HandleOp(item.getMoreOP());
				}
			});
		}
		return view;
	}

}
