/*
 * Builds a "v4.linkimageintro" list row showing an image, a title, an intro and an optional time
 * string taken from the "time" key of the item's plus-data. The dataitem is cast to LinksInfo
 * without checking. A tap on the parent layout always hands MoreOP to the CommandHelper, with no
 * null check at this level.
 */
package com.ralbezo.core.booklib.handleindexdata.handler;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralbezo.core.R;
import com.ralbezo.core.booklib.base.CommandHelper;
import com.ralbezo.core.booklib.entity.sc.LinksInfo;
import com.ralbezo.core.booklib.interfaces.IHandleIndexData;
import com.alsazo.interfaces.IIndexDataItem;
import com.ralbezo.core.booklib.utility.LeDuUtil;
import com.ralbezo.core.booklib.utility.StringUtils;
import com.ralbezo.core.booklib.utility.imageloader.ImageLoader;

public class LinkImageIntroHandler implements IHandleIndexData {

	@Override
	public String HandlerName() {
		return "v4.linkimageintro";
	}

	@Override
	public View HandleIndexData(final Context ctx,
			final CommandHelper helper,
			LayoutInflater inflater,
			IIndexDataItem dataitem, Handler callback) {
		final LinksInfo item = (LinksInfo)dataitem;
		View view = inflater.inflate(R.layout.listitem_linkimageintro, null);
		ImageView image=(ImageView) view.findViewById(R.id.sc_image);
		TextView title=(TextView)view.findViewById(R.id.sc_title);
		TextView time_tv = (TextView) view.findViewById(R.id.sc_time);
		TextView intro=(TextView)view.findViewById(R.id.sc_intro);
		LinearLayout linkimageintro_parent=(LinearLayout) view.findViewById(R.id.linkimageintro_parent);
		ImageLoader loader=new ImageLoader(ctx, true);
		// Each text or image part is filled only when its value is non-empty, otherwise the
		// layout's defaults stay.
		if (StringUtils.isNotNull(item.getTagImage())) {
			loader.loadImage(item.getTagImage(), image);
		}
		if (StringUtils.isNotNull(item.getTagName())) {
			title.setText(item.getTagName());
		}
		if (StringUtils.isNotNull(item.getTagIntro())) {
			intro.setText(item.getTagIntro());
		}
		// With a default of "", a missing "time" key and an empty value both take the hide branch
		// below.
		String time = LeDuUtil.GetParaValue(
				LeDuUtil.GetPara(item.getTagPlusData(), "&"), "time", "");
		if (time.equalsIgnoreCase("")) {
			// INVISIBLE rather than GONE keeps the time view's space, so the row keeps the same
			// layout whether or not a time is present.
			time_tv.setVisibility(View.INVISIBLE);
		} else {
			time_tv.setText(time);
		}
		linkimageintro_parent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				helper.HandleOp(item.getMoreOP());
			}
		});
		return view;
	}

}
