/*
 * Builds the "v4.nodata" placeholder view: an optional image, an optional intro message, and an
 * action button that appears only when the item carries a MoreOP. The dataitem is cast to
 * LinksInfo without a check. The button sends that operation to the shared CommandHelper.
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
import com.ralbezo.core.booklib.utility.StringUtils;
import com.ralbezo.core.booklib.utility.imageloader.ImageLoader;

public class NoDataHandler implements IHandleIndexData {

	/**
	 * Replaced by a new ImageLoader on every HandleIndexData call, so it only ever holds the most
	 * recent loader.
	 */
	private ImageLoader loader = null;
	
	@Override
	public String HandlerName() {
		return "v4.nodata";
	}

	@Override
	public View HandleIndexData(final Context ctx,
			final CommandHelper helper,
			LayoutInflater inflater,
			IIndexDataItem dataitem, Handler callback) {
		final LinksInfo items = (LinksInfo)dataitem;
		
		View view = inflater.inflate(R.layout.part_sc_part_nodata, null);
		
		ImageView nodata_iv=(ImageView)view.findViewById(R.id.nodata_iv);
		TextView nodata_tv=(TextView)view.findViewById(R.id.nodata_tv);
		TextView nodata_btn = (TextView)view.findViewById(R.id.nodata_btn);
		
		loader=new ImageLoader(ctx, true);
		
		// Without an image or an intro, the layout's own drawable and text remain.
		if(StringUtils.isNotNull(items.getTagImage())) {
			loader.loadImage(items.getTagImage(), nodata_iv);
		}
		
		if(StringUtils.isNotNull(items.getTagIntro())) {
			nodata_tv.setText(items.getTagIntro());
		}
		
		if(items.getMoreOP()!=null) {
			// VISIBLE is set explicitly so the button shows whatever visibility the layout starts
			// with.
			nodata_btn.setVisibility(View.VISIBLE);
            // A blank recommendation text keeps the layout's default button label, and a tap still
            // runs the operation.
            if(StringUtils.isNotNull(items.getMoreOP().getRecomText())) {
            	nodata_btn.setText(items.getMoreOP().getRecomText());
            }
            nodata_btn.setOnClickListener(new View.OnClickListener() {
            	@Override
            	public void onClick(View v) {
            		helper.HandleOp(items.getMoreOP());
            	}
            });
		} else {
			nodata_btn.setVisibility(View.GONE);
		}
        return view;
	}
}
