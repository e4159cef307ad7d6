/*
 * Renders a featured book list from a BooksInfo item. A header shows the title, an image and an
 * optional "more" link. The first book is shown large in a top slot and the remaining books in a
 * list. The footer is either a single operation button or a second footer block. Header and footer
 * taps go through CommandHelper.HandleOp, while a tap on the top book sends a message carrying its
 * TagBooksInfo to the callback Handler. An item with no books yields null.
 */
package com.ralbezo.core.booklib.handleindexdata.handler;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralbezo.core.R;
import com.ralbezo.core.booklib.adapter.sc.BookCommonListAdapter2;
import com.ralbezo.core.booklib.base.CommandHelper;
import com.ralbezo.core.booklib.entity.TagBooksInfo;
import com.ralbezo.core.booklib.entity.sc.BooksInfo;
import com.ralbezo.core.booklib.interfaces.IHandleIndexData;
import com.alsazo.interfaces.IIndexDataItem;
import com.ralbezo.core.booklib.utility.imageloader.ImageLoader;

public class BookListStyle1Handler implements IHandleIndexData {
    @Override
    public String HandlerName() {
        return "v4.bookliststyle1";
    }

    @Override
    public View HandleIndexData(final Context ctx, final CommandHelper helper, LayoutInflater inflater, IIndexDataItem dataitem, Handler callback) {
        View view = null;

        // Items that are not BooksInfo are skipped by returning null.
        if (!(dataitem instanceof BooksInfo)) return view;
        BooksInfo item = (BooksInfo) dataitem;
        long t1 = System.currentTimeMillis();
        view = inflater.inflate(R.layout.part_sc_part_style1, null);
        long l = System.currentTimeMillis() - t1;
        // One loader instance serves both the header image and the top book's cover.
        ImageLoader loader = new ImageLoader(ctx, true);
        ImageView topimg = (ImageView) view.findViewById(R.id.sc_topimg);
        TextView toptext = (TextView) view.findViewById(R.id.sc_toptext);
        TextView topmore = (TextView) view.findViewById(R.id.sc_topmore);
//        topheader
        if (!item.getTagImage().equalsIgnoreCase("")) {
            loader.loadImage(item.getTagImage(), topimg);
        }
        toptext.setText(item.getTagName());
        // Without a "more" operation the link is hidden rather than left showing the layout's
        // text.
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
//        topbook
        if (item.getTagBooks() != null && item.getTagBooks().size() > 0) {
            LinearLayout topbook = (LinearLayout) view.findViewById(R.id.topbook);
            ImageView topbook_img = (ImageView) topbook.findViewById(R.id.booklist_img);
            ImageView topbook_flag = (ImageView) topbook.findViewById(R.id.booklist_flag);
            TextView topbook_bookname = (TextView) topbook.findViewById(R.id.booklist_bookname);
            TextView topbook_bookwriter = (TextView) topbook.findViewById(R.id.booklist_bookwriter);
            TextView topbook_bookview = (TextView) topbook.findViewById(R.id.booklist_bookview);
            TextView topbook_bookintro = (TextView) topbook.findViewById(R.id.booklist_bookintro);
            // Entry 0 of the books fills the top slot; it is final so the click listener below can
            // carry it in the message.
            final TagBooksInfo topbookinfo = item.getTagBooks().get(0);
            if (!topbookinfo.getBookImg().equalsIgnoreCase("")) {
                loader.loadImage(topbookinfo.getBookImg(), topbook_img);
            }
            topbook_flag.setVisibility(View.GONE);
            // Book types of 2000 and above show the marker, the same threshold the book info block
            // uses.
            if (topbookinfo.getBookType() >= 2000) {
                topbook_flag.setVisibility(View.VISIBLE);
                topbook_flag.setBackgroundResource(R.mipmap.book_flag_dsf);
            }
            topbook_bookname.setText(topbookinfo.getBookTitle());
            topbook_bookwriter.setText(topbookinfo.getBookWriter());
            topbook_bookview.setText(topbookinfo.getClassName());
            topbook_bookintro.setText(topbookinfo.getBookIntro());
            topbook.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Message msg = new Message();
                    // The what code lets the callback tell this tap apart from its other messages,
                    // and the book object travels in obj.
                    msg.what = 10000015;
                    msg.obj = topbookinfo;
                    callback.sendMessage(msg);
                }
            });
            ListView booklist = (ListView) view.findViewById(R.id.booklist);
            // The list shows books from index 1 on: with four books the adapter gets entries 1 to
            // 3, and with one book no adapter is set.
            if (item.getTagBooks().size() > 1) {
                BookCommonListAdapter2 adapter = new BookCommonListAdapter2(ctx, callback);
                adapter.SetBookList(item.getTagBooks().subList(1, item.getTagBooks().size()));
                booklist.setAdapter(adapter);
            }
            //taglist
            LinearLayout taglist = (LinearLayout) view.findViewById(R.id.taglist);
            // This style always hides the tag list.
            taglist.setVisibility(View.GONE);
            //find bottom button
            Button footop = (Button) view.findViewById(R.id.sc_footop);
            LinearLayout foot2 = (LinearLayout) view.findViewById(R.id.sc_foot2);
            // The two footers exclude each other: a foot operation shows the button with its text
            // and hides foot2; without one, foot2 is shown instead.
            if (item.getFootOP() != null) {
                foot2.setVisibility(View.GONE);
                footop.setText(item.getFootOP().getRecomText());
                footop.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        helper.HandleOp(item.getFootOP());
                    }
                });
            } else {
                footop.setVisibility(View.GONE);
                foot2.setVisibility(View.VISIBLE);
            }
        } else {
            // When there are no books the inflated view is discarded, so the caller receives null.
            view = null;
        }
        return view;
    }
}
