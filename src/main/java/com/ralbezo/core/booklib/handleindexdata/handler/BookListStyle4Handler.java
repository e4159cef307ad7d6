/*
 * Builds a single-book card for a "v4.bookliststyle4" item from a LinksInfo: cover image, title,
 * introduction, and the author's name and icon. Title and intro come from the tag name and tag
 * intro. Author data is parsed out of the tag plus-data string as '&'-separated parameters through
 * LeDuUtil. A tap anywhere on the card runs the item's MoreOP through CommandHelper when one is
 * set.
 */
package com.ralbezo.core.booklib.handleindexdata.handler;

import android.content.Context;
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
import com.ralbezo.core.booklib.utility.imageloader.ImageLoader;

import java.util.HashMap;

public class BookListStyle4Handler implements IHandleIndexData{

	@Override
	public String HandlerName() {
		return "v4.bookliststyle4";
	}

	@Override
	public View HandleIndexData(Context ctx, final CommandHelper helper, LayoutInflater inflater,
								IIndexDataItem dataitem, final Handler callback) {
		long startTime= System.currentTimeMillis();

		View view = inflater.inflate(R.layout.part_sc_booklist_style4, null);
		long l= System.currentTimeMillis() - startTime;

		ImageLoader mImageLoader = new ImageLoader(ctx, true);
		final LinksInfo item = (LinksInfo)dataitem;

		ImageView bookcover=(ImageView)view.findViewById(R.id.item_cover);
		ImageView writericon=(ImageView)view.findViewById(R.id.item_write_icon);
		TextView bookname=(TextView)view.findViewById(R.id.item_name);
		TextView bookintroduce=(TextView)view.findViewById(R.id.item_introduce);
		TextView writename=(TextView)view.findViewById(R.id.item_write);
		TextView bookType01=(TextView)view.findViewById(R.id.item_book_type_01);
		TextView bookType02=(TextView)view.findViewById(R.id.item_book_type_02);

		// Each of image, name and intro is applied only when non-empty, so empty values keep
		// whatever the layout defines.
		if(!item.getTagImage().equalsIgnoreCase("")){
			mImageLoader.loadImage(item.getTagImage(), bookcover);
		}

		if(!item.getTagName().equalsIgnoreCase("")){
			bookname.setText(item.getTagName());
		}

		if(!item.getTagIntro().equalsIgnoreCase("")){
			bookintroduce.setText(item.getTagIntro());
		}

		if(!item.getTagPlusData().equalsIgnoreCase("")){
			// The plus-data string is split on '&' into a map read by key; "usericon" and
			// "bookauthor" default to an empty string when absent, e.g. "usericon=U&bookauthor=A"
			// gives U and A.
			HashMap<String, String> optPara = LeDuUtil.GetPara(item.getTagPlusData(), "&");
			String authoricon = LeDuUtil.GetParaValue(optPara, "usericon", "");
			String authorname = LeDuUtil.GetParaValue(optPara, "bookauthor", "");

			if(!authoricon.equalsIgnoreCase("")){
				mImageLoader.loadImage(authoricon, writericon);
			}else{
				// Without an icon URL the bundled writer icon is shown instead.
				writericon.setImageResource(R.mipmap.icon_writer);
			}
			// The author name is set even when it is empty, which clears any text the layout had.
			writename.setText(authorname);
		}

		view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is always attached and the MoreOP check happens at tap time, so a
                // card without MoreOP responds to taps but does nothing.
                if(item.getMoreOP()!=null){
                    helper.HandleOp(item.getMoreOP());
                }
            }
        });

		return view;
	}

}
