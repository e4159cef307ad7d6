/*
 * Renders a titled text block from a LinksInfo. The tag name becomes the title, the tag intro is
 * shown as HTML, and the tag image is loaded when present. A titlerighttext parameter from the tag
 * plus data fills the small text view beside the title. Parts with no value are hidden rather than
 * left blank, except the intro text, which keeps its inflated content.
 */
package com.ralbezo.core.booklib.handleindexdata.handler;

import android.content.Context;
import android.os.Handler;
import android.text.Html;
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

import java.util.HashMap;

public class TitleAndTextHandler implements IHandleIndexData {

	@Override
	public String HandlerName() {
		return "v4.titleandtext";
	}

	@Override
	public View HandleIndexData(Context ctx, CommandHelper helper,
			LayoutInflater inflater, IIndexDataItem dataitem, Handler callback) {
		LinksInfo item = (LinksInfo)dataitem;
		View view = inflater.inflate(R.layout.part_sc_part_titleandtext, null);
		
		ImageLoader loader = new ImageLoader(ctx,true);
		LinearLayout titlepanel = (LinearLayout)view.findViewById(R.id.titlepanel);
		
		ImageView img = (ImageView)view.findViewById(R.id.announce_img);
		TextView title = (TextView)view.findViewById(R.id.announce_title);
		TextView date = (TextView)view.findViewById(R.id.announce_date);
		TextView text = (TextView)view.findViewById(R.id.announce_text);
		
		// With no tag name the whole title panel is hidden, not just the title text.
		if(!item.getTagName().equalsIgnoreCase(""))
		{
			title.setText(item.getTagName());
		}
		else
		{
			titlepanel.setVisibility(View.GONE);
		}
		
		if(!item.getTagIntro().equalsIgnoreCase(""))
		{
			// fromHtml turns markup in the intro into styled text, so the intro may carry simple
			// formatting.
			text.setText(Html.fromHtml(item.getTagIntro()));
		}
		
		if(StringUtils.isNotNull(item.getTagImage()))
		{
			img.setVisibility(View.VISIBLE);
			loader.loadImage(item.getTagImage(), img);
		}
		else
		{
			img.setVisibility(View.GONE);
		}
		
		// The right-hand text is hidden in two cases: when there is no tag plus data, and when the
		// tag plus data has no non-empty titlerighttext value.
		if(StringUtils.isNotNull(item.getTagPlusData()))
		{
			HashMap<String,String> paras = LeDuUtil.GetPara(item.getTagPlusData(), "&");
			String titlerighttext = LeDuUtil.GetParaValue(paras, "titlerighttext", "");
			if(StringUtils.isNotNull(titlerighttext))
			{
				date.setText(titlerighttext);
			}
			else
			{
				date.setVisibility(View.GONE);
			}
		}
		else
		{
			date.setVisibility(View.GONE);
		}
		
		return view;
	}

}
