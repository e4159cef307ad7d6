/*
 * Inflates the slide-menu action list and binds the item's links to an
 * Androidv3UserActionListAdapter, which is also given the callback Handler.
 */
package com.ralbezo.core.booklib.handleindexdata.handler.usercenter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;

import com.ralbezo.core.R;
import com.ralbezo.core.booklib.adapter.sc.Androidv3UserActionListAdapter;
import com.ralbezo.core.booklib.base.CommandHelper;
import com.ralbezo.core.booklib.entity.sc.LinksInfo;
import com.ralbezo.core.booklib.interfaces.IHandleIndexData;
import com.alsazo.interfaces.IIndexDataItem;
import com.ralbezo.core.booklib.widget.noscroll.NoScrollListView;

/**
 * 侧滑菜单的操作列表处理器
 *
 */
public class SlideMenuActionListHandler implements IHandleIndexData {

	@Override
	public String HandlerName() {
		return "v4.slidemenuactionlist";
	}

	@Override
	public View HandleIndexData(Context ctx, CommandHelper helper,
			LayoutInflater inflater, IIndexDataItem dataitem, Handler callback) {
		// The cast is unchecked, so the caller must pass a LinksInfo; any other item type throws
		// ClassCastException here.
		LinksInfo items = (LinksInfo)dataitem;
		
		View view = inflater.inflate(R.layout.part_user_androidv3actionlist, null);
		NoScrollListView listView = (NoScrollListView)view.findViewById(R.id.listview);
		
		Androidv3UserActionListAdapter adapter = new Androidv3UserActionListAdapter(ctx,callback);
		// The link list is handed to the adapter before the adapter is attached to the list view.
		adapter.SetLinkList(items.getTagLinks());
		listView.setAdapter(adapter);
		
		return view;
	}


}
