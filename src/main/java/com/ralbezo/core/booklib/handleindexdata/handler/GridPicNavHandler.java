/*
 * Builds a "v4.gridpicnav" grid of picture links by handing the LinksInfo item's tag links and the
 * caller's Handler to a GridPicNavAdapter. Any item that is not a LinksInfo yields null, so
 * callers must accept a missing view.
 */
package com.ralbezo.core.booklib.handleindexdata.handler;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;

import com.ralbezo.core.R;
import com.ralbezo.core.booklib.adapter.sc.GridPicNavAdapter;
import com.ralbezo.core.booklib.base.CommandHelper;
import com.ralbezo.core.booklib.entity.sc.LinksInfo;
import com.ralbezo.core.booklib.interfaces.IHandleIndexData;
import com.alsazo.interfaces.IIndexDataItem;

public class GridPicNavHandler implements IHandleIndexData {

	@Override
	public String HandlerName() {
		return "v4.gridpicnav";
	}

	@Override
	public View HandleIndexData(Context ctx, CommandHelper helper, LayoutInflater inflater,
								IIndexDataItem dataitem, Handler callback) {
		View view = null;

		// The instanceof check guards the cast; any other type skips inflation and returns null.
		if (dataitem instanceof LinksInfo) {
			LinksInfo item = (LinksInfo) dataitem;

			long startTime = System.currentTimeMillis();

			view = inflater.inflate(R.layout.part_sc_part_gridpicnav, null);
			long l = System.currentTimeMillis() - startTime;

			GridView listview = (GridView) view.findViewById(R.id.list);
			GridPicNavAdapter mListAdapter = new GridPicNavAdapter(ctx, callback);
			mListAdapter.SetLinkList(item.getTagLinks());
			listview.setAdapter(mListAdapter);
		}

		return view;
	}

}
