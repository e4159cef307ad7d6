/*
 * Renders a "v4.hengfu" banner made of an icon, intro text and a button, each of which can be
 * recolored from keys in the item's plus-data string. The item is cast to LinksInfo without a type
 * check, so the caller must pass that type. Colors come from a map that LeDuUtil.GetPara builds
 * with "&" as the separator, and each is applied only when non-empty. When a MoreOP exists, the
 * click listener goes on the whole banner view rather than on the button.
 */
package com.ralbezo.core.booklib.handleindexdata.handler;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbezo.core.R;
import com.ralbezo.core.booklib.base.CommandHelper;
import com.ralbezo.core.booklib.entity.sc.LinksInfo;
import com.ralbezo.core.booklib.interfaces.IHandleIndexData;
import com.alsazo.interfaces.IIndexDataItem;
import com.ralbezo.core.booklib.utility.LeDuUtil;
import com.ralbezo.core.booklib.utility.StringUtils;
import com.ralbezo.core.booklib.utility.imageloader.ImageLoader;

import java.util.HashMap;

public class HengFuHandler implements IHandleIndexData {

	@Override
	public String HandlerName() {
		return "v4.hengfu";
	}

	@Override
	public View HandleIndexData(final Context ctx,
			final CommandHelper helper, LayoutInflater inflater,
			IIndexDataItem dataitem, Handler callback) {
		
		long st=System.currentTimeMillis();
		View view = inflater.inflate(R.layout.part_sc_part_hengfu, null);
		long end=System.currentTimeMillis();
		
		final LinksInfo item = (LinksInfo)dataitem;
		
		ImageView icon=(ImageView)view.findViewById(R.id.hengfu_icon);
		TextView text=(TextView)view.findViewById(R.id.hengfu_text);
		TextView btn=(TextView)view.findViewById(R.id.hengfu_btn);
		
		if(StringUtils.isNotNull(item.getTagPlusData())) {
			HashMap<String,String> map=LeDuUtil.GetPara(item.getTagPlusData(), "&");

			// The "" default means a missing key leaves the layout's own color in place, because
			// every apply step below checks for a non-empty value first.
			final String bgcolor=LeDuUtil.GetParaValue(map, "bgcolor", "");
			final String textcolor=LeDuUtil.GetParaValue(map, "textcolor", "");
			final String btnbgcolor=LeDuUtil.GetParaValue(map, "btnbgcolor", "");
			final String btntextcolor=LeDuUtil.GetParaValue(map, "btntextcolor", "");
			
			if(StringUtils.isNotNull(bgcolor)) {
				// Color.parseColor throws IllegalArgumentException for a value it cannot parse, so
				// each color key must hold a well-formed color string.
				view.setBackgroundColor(Color.parseColor(bgcolor));
			}
			
			if (StringUtils.isNotNull(textcolor)) {
				text.setTextColor(Color.parseColor(textcolor));
			}
			
			if (StringUtils.isNotNull(btnbgcolor)) {
				// mutate() gives this button its own drawable state, so recoloring does not change
				// other views that share the same background. The cast assumes the layout gives
				// the button a GradientDrawable background.
				GradientDrawable bgShape = (GradientDrawable) btn.getBackground().mutate();
				bgShape.setColor(Color.parseColor(btnbgcolor));
			}
			
			if (StringUtils.isNotNull(btntextcolor)) {
				btn.setTextColor(Color.parseColor(btntextcolor));
			}
			
		}
		
		if (StringUtils.isNotNull(item.getTagImage()))
        {
            ImageLoader loader = new ImageLoader(ctx,true);
            loader.loadImage(item.getTagImage(), icon);
        }
        else
        {
        	// With no image, the icon is removed from layout and the text takes its space.
        	icon.setVisibility(View.GONE);
        }
		
		if (StringUtils.isNotNull(item.getTagIntro()))
		{
			// With no intro, the text keeps whatever the layout defines.
			text.setText(item.getTagIntro());
		}
		if (item.getMoreOP() == null)
		{
			btn.setVisibility(View.GONE);
		}
		else
		{
			btn.setText(item.getMoreOP().getRecomText());
			// The listener is set on the root view, so any tap on the banner that no child
			// consumes runs the operation. The button only shows the label.
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v)
				{
					helper.HandleOp(item.getMoreOP());
				}
			});
		}
        return view;
	}

}
