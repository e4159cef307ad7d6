/*
 * Builds a "v4.textlink" block: a header with an optional image, the tag name and an optional
 * "more" link, above a grid of text links. The LinksInfo item's tag links and the caller's Handler
 * are handed to a TextLinkAdapter that backs the grid. The header link runs MoreOP through
 * CommandHelper.
 */
package com.ralbezo.core.booklib.handleindexdata.handler;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbezo.core.R;
import com.ralbezo.core.booklib.adapter.sc.TextLinkAdapter;
import com.ralbezo.core.booklib.base.CommandHelper;
import com.ralbezo.core.booklib.entity.sc.LinksInfo;
import com.ralbezo.core.booklib.interfaces.IHandleIndexData;
import com.alsazo.interfaces.IIndexDataItem;
import com.ralbezo.core.booklib.utility.imageloader.ImageLoader;

public class ColorTextLinkHandler implements IHandleIndexData {

    @Override
    public String HandlerName() {
        return "v4.textlink";
    }

    @Override
    public View HandleIndexData(Context ctx, CommandHelper helper, LayoutInflater inflater,
                                IIndexDataItem dataitem, Handler callback) {

        // The cast comes before inflation, so a data item of another type throws
        // ClassCastException before any view is built.
        final LinksInfo item = (LinksInfo) dataitem;

        long startTime = System.currentTimeMillis();

        View view = inflater.inflate(R.layout.part_sc_part_textlink, null);
        long l = System.currentTimeMillis() - startTime;

        ImageView topimg = (ImageView) view.findViewById(R.id.sc_topimg);
        TextView toptext = (TextView) view.findViewById(R.id.sc_toptext);
        TextView topmore = (TextView) view.findViewById(R.id.sc_topmore);

        if (!item.getTagImage().equalsIgnoreCase("")) {
            // An ImageLoader is created only when there is an image to load.
            ImageLoader mImageLoader = new ImageLoader(ctx, true);
            mImageLoader.loadImage(item.getTagImage(), topimg);
        }
        // The tag name is set unconditionally, unlike the image.
        toptext.setText(item.getTagName());

        // The "more" text shows MoreOP's RecomText and runs MoreOP when tapped; it is hidden when
        // there is no MoreOP.
        if (item.getMoreOP() != null) {
            topmore.setText(item.getMoreOP().getRecomText());
            topmore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    helper.HandleOp(item.getMoreOP());
                }
            });
        } else {
            topmore.setVisibility(View.GONE);
        }

        GridView listview = (GridView) view.findViewById(R.id.list);
        TextLinkAdapter mListAdapter = new TextLinkAdapter(ctx, callback);
        // The adapter gets the tag links list exactly as the item returns it, and the grid shows
        // whatever that list holds.
        mListAdapter.SetLinkList(item.getTagLinks());
        listview.setAdapter(mListAdapter);

        return view;
    }

}
