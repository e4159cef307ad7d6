/*
 * Builds a grid whose columns each show one of a LinksInfo item's links through
 * VerticalBoxAdapter. An optional background colour comes from the "bgcolor" key of the item's
 * "&"-separated plus data. Items of any other type produce null.
 */
package com.ralbezo.core.booklib.handleindexdata.handler.recharge;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;

import com.ralbezo.core.R;
import com.ralbezo.core.booklib.adapter.VerticalBoxAdapter;
import com.ralbezo.core.booklib.base.CommandHelper;
import com.ralbezo.core.booklib.entity.sc.LinksInfo;
import com.ralbezo.core.booklib.interfaces.IHandleIndexData;
import com.alsazo.interfaces.IIndexDataItem;
import com.ralbezo.core.booklib.utility.LeDuUtil;
import com.ralbezo.core.booklib.utility.StringUtils;

public class VerticalBoxHandler implements IHandleIndexData {

	@Override
	public String HandlerName() {
		return "v4.verticalbox";
	}
	@Override
	public View HandleIndexData(Context ctx, CommandHelper helper,
			LayoutInflater inflater, IIndexDataItem dataitem, Handler callback) {		
		if (!(dataitem instanceof LinksInfo)) {
			return null;
		} else {
			// 记录列表
			LinksInfo linkitem = (LinksInfo) dataitem;
			View view = inflater.inflate(R.layout.part_sc_part_payrecordslist, null);
			
			GridView gridView =(GridView) view.findViewById(R.id.gridview);
			
			// The background is set only when both the plus data and its bgcolor value are
			// non-empty; otherwise the layout's own background stays.
			if(StringUtils.isNotNull(linkitem.getTagPlusData())){
				String bgcolor = LeDuUtil.GetParaValue(LeDuUtil.GetPara(linkitem.getTagPlusData(), "&"), "bgcolor", "");
				if(StringUtils.isNotNull(bgcolor)){
					gridView.setBackgroundColor(Color.parseColor(bgcolor));
				}
			}
			
			if(linkitem.getTagLinks()!=null && linkitem.getTagLinks().size()>0){
				// One column per link puts every link on a single row, so four links give four
				// columns. With no links the grid gets no adapter and shows nothing.
				gridView.setNumColumns(linkitem.getTagLinks().size());
				// The adapter also receives the raw plus data alongside the link list.
				VerticalBoxAdapter adapter = new VerticalBoxAdapter(ctx,linkitem.getTagPlusData());
				adapter.SetLinkList(linkitem.getTagLinks());
				gridView.setAdapter(adapter);
			}
			return view;
		}
	}
}
