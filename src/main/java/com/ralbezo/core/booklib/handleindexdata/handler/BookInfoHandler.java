/*
 * Builds a book detail block from a LinksInfo item: cover image, title, an optional marker for
 * high book types, a list of gray text links, and a row of coloured tag chips made from the item's
 * intro. Items that are not LinksInfo produce null. Parameters come from the "&"-separated plus
 * data. The link adapter receives the callback Handler.
 */
package com.ralbezo.core.booklib.handleindexdata.handler;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralbezo.core.R;
import com.ralbezo.core.booklib.adapter.sc.GrayTextAdapter;
import com.ralbezo.core.booklib.base.CommandHelper;
import com.ralbezo.core.booklib.entity.sc.LinksInfo;
import com.ralbezo.core.booklib.interfaces.IHandleIndexData;
import com.alsazo.interfaces.IIndexDataItem;
import com.ralbezo.core.booklib.utility.DisplayUtil;
import com.ralbezo.core.booklib.utility.LeDuUtil;
import com.ralbezo.core.booklib.utility.imageloader.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BookInfoHandler implements IHandleIndexData {
    @Override
    public String HandlerName() {
        return "v4.bookinfo";
    }

    @Override
    public View HandleIndexData(Context ctx, CommandHelper helper, LayoutInflater inflater, IIndexDataItem dataitem, Handler callback) {
        View view = null;
        if (!(dataitem instanceof LinksInfo)) return view;
        LinksInfo item = (LinksInfo) dataitem;

        long t1 = System.currentTimeMillis();
        view = inflater.inflate(R.layout.part_sc_part_bookinfo, null);
        ImageView bookimg = (ImageView) view.findViewById(R.id.bookinfo_img);
        // Parsing the plus data is wrapped in a catch-all, so a bad parameter string only leaves
        // the marker hidden instead of failing the whole block.
        try {
            ImageView bookflag = (ImageView) view.findViewById(R.id.bookinfo_flag);
            bookflag.setVisibility(View.GONE);
            HashMap<String, String> paras = LeDuUtil.GetPara(item.getTagPlusData(), "&");
            // The default of 2 keeps the marker hidden when booktype is absent; a value of 2000 or
            // more shows it.
            Integer booktype = LeDuUtil.GetParaValue(paras, "booktype", 2);
            if (booktype >= 2000) {
                bookflag.setVisibility(View.VISIBLE);
                bookflag.setBackgroundResource(R.mipmap.book_flag_dsf);
            }
        } catch (Exception e) {

        }

        TextView bookname = (TextView) view.findViewById(R.id.bookinfo_bookname);
        ListView info = (ListView) view.findViewById(R.id.listview);
        LinearLayout tags = (LinearLayout) view.findViewById(R.id.bookinfo_tags);

        if (!item.getTagImage().equalsIgnoreCase("")) {
            ImageLoader loader = new ImageLoader(ctx, true);
            loader.loadImage(item.getTagImage(), bookimg);
        }
        bookname.setText(item.getTagName());
        // With no links, the list view gets no adapter and stays empty.
        if (item.getTagLinks() != null && item.getTagLinks().size() > 0) {
            GrayTextAdapter adapter = new GrayTextAdapter(ctx, callback);
            adapter.SetLinkList(item.getTagLinks());
            info.setAdapter(adapter);
        }
        // The intro is read as a comma list of tags, so "a,b,c,d" gives four chips.
        if (!item.getTagIntro().equalsIgnoreCase("")) {

            String[] tagsstring = item.getTagIntro().split(",");
            List<TextView> tagviews = new ArrayList<>();
            // cnt counts the chips already added; it drives both the left margin and the colour
            // choice.
            Integer cnt = 0;
            Integer[] tagbg = new Integer[]{
                    R.drawable.drawable_btn_tag_4dd0e1,
                    R.drawable.drawable_btn_tag_fb6545,
                    R.drawable.drawable_btn_tag_ffc107,
            };
            for (String tag : tagsstring) {
                TextView tv = new TextView(ctx);
                LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // The array is shuffled once, for the first tag, so the first three chips get
                // distinct colours.
                if (cnt == 0)
                    tagbg = LeDuUtil.RandomSort(tagbg);
                // Only chips after the first get a 5 dp left margin, so the row starts flush and
                // the chips sit 5 dp apart.
                if (cnt > 0) {
                    lp1.leftMargin = DisplayUtil.dip2px(ctx, 5f);
                }
                tv.setLayoutParams(lp1);
                tv.setText(tag);
                // Each chip has white 12 sp text, 10 dp horizontal and 2 dp vertical padding, and
                // centred gravity.
                tv.setTextColor(ctx.getResources().getColor(R.color.white_color));
                tv.setTextSize(12);
                tv.setPadding(
                        DisplayUtil.dip2px(ctx, 10f),
                        DisplayUtil.dip2px(ctx, 2f),
                        DisplayUtil.dip2px(ctx, 10f),
                        DisplayUtil.dip2px(ctx, 2f)
                );
                tv.setGravity(Gravity.CENTER);
                // Entry 0 is the starting value, so bgid always holds a colour before the index
                // check.
                Integer bgid = tagbg[0];
                // Index cnt picks the colour for the first three tags; from the fourth tag on, the
                // first entry of the shuffle is used.
                if (cnt < tagbg.length)
                    bgid = tagbg[cnt];
                tv.setBackgroundResource(bgid);
                tags.addView(tv);
                // For "a,b,c,d", cnt runs 0 to 3: a takes entry 0, b takes 1, c takes 2, and d
                // falls back to entry 0.
                cnt = cnt + 1;
            }
        }
        long l = System.currentTimeMillis() - t1;
        return view;
    }
}
