/*
 * Renders a "v4.imagerecom" block made of a large image and a text row that holds the tag name,
 * plus an intro text view. The dataitem is cast to LinksInfo without a check. Both the image and
 * the text row get click listeners that send the item's MoreOP to the CommandHelper. Each listener
 * checks for null only at click time, so for an item without an operation the taps do nothing.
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
import com.ralbezo.core.booklib.utility.StringUtils;
import com.ralbezo.core.booklib.utility.imageloader.ImageLoader;

public class ImageRecomHandler implements IHandleIndexData {

	@Override
	public String HandlerName() {
		return "v4.imagerecom";
	}

	@Override
	public View HandleIndexData(final Context ctx,
			final CommandHelper helper,
			LayoutInflater inflater,
			IIndexDataItem dataitem, Handler callback) {
		final LinksInfo item = (LinksInfo)dataitem;
		View view = inflater.inflate(R.layout.part_sc_imagerecom, null);
		ImageView sc_image=(ImageView) view.findViewById(R.id.sc_image);
		TextView iamgerecom_tag=(TextView) view.findViewById(R.id.iamgerecom_tag);
		TextView iamgerecom_intro=(TextView) view.findViewById(R.id.iamgerecom_intro);
		LinearLayout iamgerecom_ll=(LinearLayout) view.findViewById(R.id.iamgerecom_ll);
		ImageLoader loader=new ImageLoader(ctx, true);

		// With no image the ImageView keeps its layout default but stays clickable.
		if (StringUtils.isNotNull(item.getTagImage())) {
			loader.loadImage(item.getTagImage(), sc_image);
		}
		
		if (StringUtils.isNotNull(item.getTagName())) {
			iamgerecom_tag.setText(item.getTagName());
		} else {
			// Without a tag name the row container iamgerecom_ll is hidden, which also removes its
			// click target.
			iamgerecom_ll.setVisibility(View.GONE);
		}
		
		if (StringUtils.isNotNull(item.getTagIntro())) {
			iamgerecom_intro.setText(item.getTagIntro());
		}
		
		sc_image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The null check sits inside the listener, so the listener is attached
						// even when the item has no operation.
						if (item.getMoreOP() != null) {
							helper.HandleOp(item.getMoreOP());
						}
					}
				});
		
		iamgerecom_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (item.getMoreOP() != null) {
					helper.HandleOp(item.getMoreOP());
				}
			}
		});
		return view;
	}

}
