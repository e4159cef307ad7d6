/*
 * Produces a spacer view for the index page by inflating the blank layout. When the item's extra
 * data holds a positive heightdp value and the root is a LinearLayout, that height is applied in
 * dp. Otherwise the layout keeps its own size.
 */
package com.alsazo.sc.handleindexdata.handler;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.alsazo.base.CommandHelper;
import com.alsazo.entity.sc.LinkListItem;
import com.alsazo.interfaces.IHandleIndexData;
import com.alsazo.interfaces.IIndexDataItem;
import com.alsazo.utility.LeDuUtil;
import com.ishugui.R;

import java.util.HashMap;

public class BlankHandler implements IHandleIndexData {

	@Override
	public String HandlerName() {
		return "blank";
	}

	@Override
	public View HandleIndexData(Context ctx, CommandHelper helper,
			LayoutInflater inflater, IIndexDataItem dataitem, Handler callback) {
		LinkListItem items = (LinkListItem) dataitem;
		View view= inflater.inflate(R.layout.part_sc_part_blank,null);
		
		// The extra data is split on "&" into a parameter map, and 0 is passed as the fallback for
		// heightdp, so without that key the layout is left untouched.
		HashMap<String,String> paras = LeDuUtil.GetPara(items.getTagPlusData(),"&");
		Integer heightdp = LeDuUtil.GetParaValue(paras,"heightdp",0);
		if(heightdp > 0 && view instanceof LinearLayout) {
			LinearLayout ll = (LinearLayout)view;
			// Width fills the parent; the WRAP_CONTENT height is replaced on the next line with
			// the Dp2Px value of heightdp, e.g. 20 dp on a 2.0 density screen becomes 40 px.
			LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			para.height = LeDuUtil.Dp2Px(ctx,heightdp);
			ll.setLayoutParams(para);
		}
		return view;
	}

}
