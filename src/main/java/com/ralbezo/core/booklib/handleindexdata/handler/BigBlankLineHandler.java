/*
 * Renders a spacer bar for an index item by inflating a fixed layout. If the LinksInfo item
 * carries a colour string, that string sets the bar's background colour.
 */
package com.ralbezo.core.booklib.handleindexdata.handler;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.ralbezo.core.R;
import com.ralbezo.core.booklib.base.CommandHelper;
import com.ralbezo.core.booklib.entity.sc.LinksInfo;
import com.ralbezo.core.booklib.interfaces.IHandleIndexData;
import com.alsazo.interfaces.IIndexDataItem;
import com.ralbezo.core.booklib.utility.StringUtils;

public class BigBlankLineHandler implements IHandleIndexData {

    @Override
    public String HandlerName() {
        return "v4.bigblankline";
    }

    @Override
    public View HandleIndexData(Context ctx, CommandHelper helper, LayoutInflater inflater, IIndexDataItem dataitem, Handler callback) {
        LinksInfo items = (LinksInfo) dataitem;
        View view = null;
        view = inflater.inflate(R.layout.part_sc_part_bigblankline, null);
        ImageView bigblankline = (ImageView) view.findViewById(R.id.bigblankline);
        // Without a colour string the bar keeps the background the layout gives it.
        if (StringUtils.isNotNull(items.getTagColor())) {
            // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
            // IllegalArgumentException for strings it cannot parse, and nothing here catches it.
            bigblankline.setBackgroundColor(Color.parseColor(items.getTagColor()));
        }
        return view;
    }
}
