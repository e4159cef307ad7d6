/*
 * Builds one announcement row for an index-page item. It inflates the announce layout and fills
 * its text and image from the LinksInfo item when those fields are set. A tap on the row runs the
 * item's "more" operation through the CommandHelper.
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

public class AnnounceHandler implements IHandleIndexData {

    @Override
    public String HandlerName() {
        return "v4.announce";
    }

    @Override
    public View HandleIndexData(final Context ctx, final CommandHelper helper, LayoutInflater inflater, IIndexDataItem dataitem, Handler callback) {
        // The cast assumes the caller passes a LinksInfo, because nothing checks the type first;
        // any other item type throws ClassCastException here.
        final LinksInfo items = (LinksInfo)dataitem;
        long t1 = System.currentTimeMillis();
        View view = null;
        view = inflater.inflate(R.layout.part_sc_part_announce, null);
        long l = System.currentTimeMillis() - t1;
        ImageView announceimg = view.findViewById(R.id.index_announce_img);
        TextView announcetext = view.findViewById(R.id.index_announce_text);
        // When a field fails the check, the text or image that the layout defines stays in place.
        if(StringUtils.isNotNull(items.getTagName())) {
            announcetext.setText(items.getTagName());
        }
        if(StringUtils.isNotNull(items.getTagImage())){
            ImageLoader loader = new ImageLoader(ctx, true);
            loader.loadImage(items.getTagImage(),announceimg);
        }
        // The listener is on the root view, so a tap anywhere on the row hands getMoreOP() to the
        // helper.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                helper.HandleOp(items.getMoreOP());
            }
        });
        return view;
    }
}
