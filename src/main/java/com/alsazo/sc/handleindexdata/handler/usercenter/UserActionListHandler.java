/*
 * Inflates a user action list and fills its NoScrollListView from the item's tag links. It uses a
 * UserActionListAdapter that is given the context and the callback Handler.
 */
package com.alsazo.sc.handleindexdata.handler.usercenter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;

import com.alsazo.adapter.sc.UserActionListAdapter;
import com.alsazo.base.CommandHelper;
import com.alsazo.entity.sc.LinkListItem;
import com.alsazo.interfaces.IHandleIndexData;
import com.alsazo.interfaces.IIndexDataItem;
import com.ralbezo.core.booklib.widget.noscroll.NoScrollListView;
import com.ishugui.R;

public class UserActionListHandler implements IHandleIndexData{

	@Override
	public String HandlerName() {
		return "useractionlist";
	}

	@Override
	public View HandleIndexData(Context ctx,final CommandHelper helper,LayoutInflater inflater,IIndexDataItem dataitem,Handler callback) {
		// Callers must pass a LinkListItem, or this cast fails.
		LinkListItem items=(LinkListItem)dataitem;
		View view=inflater.inflate(R.layout.part_user_actionlist,null);
		NoScrollListView listView=(NoScrollListView)view.findViewById(R.id.listview);
		
		UserActionListAdapter adapter=new UserActionListAdapter(ctx, callback);
		// The links must be set before the adapter is attached below, so the list is first drawn
		// with them.
		adapter.SetLinkList(items.getTagLinks());
		
		listView.setAdapter(adapter);
	
		return view;
	}

}
