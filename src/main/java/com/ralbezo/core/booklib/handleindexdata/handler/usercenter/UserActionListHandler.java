/*
 * Inflates the user-centre action list and binds the LinksInfo item's links to a
 * UserActionListAdapter, which is also given the callback Handler. It follows the same steps as
 * the slide-menu list with a different layout and adapter.
 */
package com.ralbezo.core.booklib.handleindexdata.handler.usercenter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;

import com.ralbezo.core.R;
import com.ralbezo.core.booklib.adapter.sc.UserActionListAdapter;
import com.ralbezo.core.booklib.base.CommandHelper;
import com.ralbezo.core.booklib.entity.sc.LinksInfo;
import com.ralbezo.core.booklib.interfaces.IHandleIndexData;
import com.alsazo.interfaces.IIndexDataItem;
import com.ralbezo.core.booklib.widget.noscroll.NoScrollListView;

public class UserActionListHandler implements IHandleIndexData {

	@Override
	public String HandlerName() {

		return "v4.useractionlist";
	}

	@Override
	public View HandleIndexData(Context ctx, CommandHelper helper,
			LayoutInflater inflater, IIndexDataItem dataitem, Handler callback) {
		// No type check is made, so a non-LinksInfo item throws ClassCastException at this cast.
		LinksInfo items =(LinksInfo)dataitem;
		
		View view = inflater.inflate(R.layout.part_user_actionlist, null);
		NoScrollListView listView = (NoScrollListView)view.findViewById(R.id.listview);
		
		UserActionListAdapter adapter = new UserActionListAdapter(ctx,callback);
		// The links are set on the adapter before the list view receives it.
		adapter.SetLinkList(items.getTagLinks());
		listView.setAdapter(adapter);
		
		return view;
	}

}
