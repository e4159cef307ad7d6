/*
 * Renders a plain book list block from a BooksInfo item. It has an optional header with title,
 * image and "more" link, a list view fed with all of the item's books, and a footer button. The
 * usecurrentpage parameter from the plus data goes to the list adapter together with the callback
 * Handler. Header and footer operations run through CommandHelper.HandleOp, and an item without
 * books yields null.
 */
package com.ralbezo.core.booklib.handleindexdata.handler;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralbezo.core.R;
import com.ralbezo.core.booklib.adapter.sc.BookCommonListAdapter;
import com.ralbezo.core.booklib.base.CommandHelper;
import com.ralbezo.core.booklib.entity.sc.BooksInfo;
import com.ralbezo.core.booklib.interfaces.IHandleIndexData;
import com.alsazo.interfaces.IIndexDataItem;
import com.ralbezo.core.booklib.utility.LeDuUtil;
import com.ralbezo.core.booklib.utility.StringUtils;
import com.ralbezo.core.booklib.utility.imageloader.ImageLoader;

import java.util.HashMap;

public class BookListStyle2Handler implements IHandleIndexData {
    @Override
    public String HandlerName() {
        return "v4.bookliststyle2";
    }

    /**
     * Holds the "usecurrentpage" value passed to the adapter. It is a field of the handler, not a
     * local, and is assigned only when the key is present.
     */
    private String usecurrentpage;

    @Override
    public View HandleIndexData(Context ctx, final CommandHelper helper, LayoutInflater inflater, IIndexDataItem dataitem, Handler callback) {
        View view = null;
        if (!(dataitem instanceof BooksInfo)) return view;
        final BooksInfo item = (BooksInfo) dataitem;

        // Plus data is split into "&"-separated parameters, and only an explicit usecurrentpage
        // key changes the field.
        if (StringUtils.isNotNull(item.getTagPlusData())) {
            HashMap<String, String> paras = LeDuUtil.GetPara(item.getTagPlusData(), "&");
            if (paras.containsKey("usecurrentpage")) {
                usecurrentpage = LeDuUtil.GetParaValue(paras, "usecurrentpage", "");
            }
        }
        long t1 = System.currentTimeMillis();
        view = inflater.inflate(R.layout.part_sc_part_commonlistview, null);
        long l = System.currentTimeMillis() - t1;
        ImageLoader loader = new ImageLoader(ctx, true);
        LinearLayout partheader = (LinearLayout) view.findViewById(R.id.sc_top);
        ImageView topimg = (ImageView) view.findViewById(R.id.sc_topimg);
        TextView toptext = (TextView) view.findViewById(R.id.sc_toptext);
        TextView topmore = (TextView) view.findViewById(R.id.sc_topmore);
        ImageView viewline = (ImageView) view.findViewById(R.id.sc_viewline);
        // An empty tag name hides both the header row and the divider line, so the list has no
        // header; the image and "more" link below are still set on the hidden views.
        if (!item.getTagName().equalsIgnoreCase("")) {
            toptext.setText(item.getTagName());
            viewline.setVisibility(View.VISIBLE);
        } else {
            partheader.setVisibility(View.GONE);
            viewline.setVisibility(view.GONE);
        }
        if (!item.getTagImage().equalsIgnoreCase("")) {
            loader.loadImage(item.getTagImage(), topimg);
        }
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

        if (item.getTagBooks() != null && item.getTagBooks().size() > 0) {
            ListView listview = (ListView) view.findViewById(R.id.listview);
            // The adapter receives the full book list, unlike the featured style, which lists only
            // the books after the first.
            BookCommonListAdapter adapter = new BookCommonListAdapter(ctx, callback, usecurrentpage);
            adapter.SetBookList(item.getTagBooks());
            listview.setAdapter(adapter);

            //find bottom button
            Button footop = (Button) view.findViewById(R.id.sc_footop);
            // The footer button appears only when a foot operation exists and its text is not
            // empty; if either is missing, the button is hidden.
            if (item.getFootOP() != null) {
                if (item.getFootOP().getRecomText().equalsIgnoreCase("") == false) {
                    footop.setVisibility(View.VISIBLE);
                    footop.setText(item.getFootOP().getRecomText());
                    footop.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            helper.HandleOp(item.getFootOP());
                        }
                    });
                } else {
                    footop.setVisibility(View.GONE);
                }
            } else {
                footop.setVisibility(View.GONE);
            }
        } else {
            // With no books the inflated view is dropped and null is returned.
            view = null;
        }
        return view;
    }
}
