/*
 * Builds a text block from a LinkListItem, with an optional title and an HTML-formatted body; the
 * item is cast without a type check.
 */
package com.alsazo.sc.handleindexdata.handler;

import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsazo.base.CommandHelper;
import com.alsazo.entity.sc.LinkListItem;
import com.alsazo.interfaces.IHandleIndexData;
import com.alsazo.interfaces.IIndexDataItem;
import com.alsazo.utility.MyLog;
import com.ishugui.R;

public class TitleAndTextHandler implements IHandleIndexData {

	@Override
	public String HandlerName() {
		return "titleandtext";
	}

	@Override
	public View HandleIndexData(Context ctx, CommandHelper helper,
			LayoutInflater inflater, IIndexDataItem dataitem, Handler handler) {

        LinkListItem item=(LinkListItem) dataitem;

		// Inflate time in milliseconds is logged under the "watch6" tag with the handler key.
		long t0=System.currentTimeMillis();
	    View view = inflater.inflate(R.layout.part_sc_part_titleandtext,null);
		long t1= System.currentTimeMillis()-t0;
		MyLog.e("watch6", HandlerName()+":"+String.valueOf(t1));

	    LinearLayout titlepanel=(LinearLayout) view.findViewById(R.id.titlepanel);
		TextView title = (TextView) view.findViewById(R.id.announce_title);
		TextView text = (TextView) view.findViewById(R.id.announce_text);
		// An empty tag name hides the whole title panel, not just the title text.
		if (!item.getTagName().equalsIgnoreCase("")){
			title.setText(item.getTagName());
		}else{
			titlepanel.setVisibility(View.GONE);
		}
		// The intro is parsed as HTML, so its tags become styled text. An empty intro leaves the
		// body at the layout's default text.
		if (!item.getTagIntro().equalsIgnoreCase("")){
            text.setText(Html.fromHtml(item.getTagIntro()));
		}	
		return view;
	}


	
}
