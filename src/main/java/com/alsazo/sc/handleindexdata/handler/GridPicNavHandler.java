/*
 * Turns a LinkListItem into a GridView of picture links. It inflates the grid layout and passes
 * the item's links and the callback Handler to GridPicNavAdapter. Any other item type yields null
 * instead of a view.
 */
package com.alsazo.sc.handleindexdata.handler;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;

import com.alsazo.adapter.sc.GridPicNavAdapter;
import com.alsazo.base.CommandHelper;
import com.alsazo.entity.sc.LinkListItem;
import com.alsazo.interfaces.IHandleIndexData;
import com.alsazo.interfaces.IIndexDataItem;
import com.alsazo.utility.MyLog;
import com.ishugui.R;

public class GridPicNavHandler implements IHandleIndexData {

	@Override
	public String HandlerName() {
		String HandlerName="gridpicnav";
		return HandlerName;
	}

	@Override
	public View HandleIndexData(final Context ctx,final CommandHelper helper,LayoutInflater inflater,IIndexDataItem dataitem,Handler callback) {
		View view=null;
		// Returns null before inflating when the item is not a LinkListItem, so callers must
		// accept a null view.
		if(!(dataitem instanceof LinkListItem))	return view;
		
		LinkListItem item=(LinkListItem)dataitem;
		long start=System.currentTimeMillis(); 
		// The elapsed time around this inflate is logged in milliseconds, e.g. "gridpicnav:3".
		view=inflater.inflate(R.layout.part_sc_part_gridpicnav, null);
		long difference=System.currentTimeMillis()-start;
		MyLog.e("watch6", HandlerName()+":"+String.valueOf(difference));		
		GridView listview=(GridView) view.findViewById(R.id.list);
		GridPicNavAdapter adapter=new GridPicNavAdapter(ctx,callback);
		adapter.SetLinkList(item.getTagLinks());
		listview.setAdapter(adapter);
		
		return view;
	}

}
