/*
 * Builds a book-list block with a header, one highlighted top book, a list of the remaining books
 * and a footer. The first entry of getTagBooks fills the top-book card, and the rest go to
 * BookCommonListAdapter2. Tapping the top book posts a Message with what 10000015 and the BookInfo
 * to the callback Handler, while the "more" link and the footer button run their operations
 * through the CommandHelper. A non-BookListItem returns null before inflation, and an item without
 * books returns null after it.
 */
package com.alsazo.sc.handleindexdata.handler;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsazo.adapter.sc.BookCommonListAdapter2;
import com.alsazo.base.CommandHelper;
import com.alsazo.entity.BookInfo;
import com.alsazo.entity.sc.BookListItem;
import com.alsazo.interfaces.IHandleIndexData;
import com.alsazo.interfaces.IIndexDataItem;
import com.alsazo.utility.MyLog;
import com.alsazo.utility.imageloader.ImageLoader;
import com.ishugui.R;

public class BookListStyle1Handler implements IHandleIndexData {

	@Override
	public String HandlerName() {
		return "bookliststyle1";
	}

	@Override
	public View HandleIndexData(Context ctx, final CommandHelper helper,
			LayoutInflater inflater, IIndexDataItem dataitem, final Handler callback) {
		if (!(dataitem instanceof BookListItem)) {
			return null;
		}
		final BookListItem item = (BookListItem) dataitem;
		long start=System.currentTimeMillis();
		View view = inflater.inflate(R.layout.part_sc_part_style1, null);
		long span=System.currentTimeMillis()-start;
		MyLog.e("watch6",HandlerName()+":"+String.valueOf(span));
		// A single loader serves both the header image and the top-book cover.
		ImageLoader loader = new ImageLoader(ctx,true);
		ImageView topimg = (ImageView) view.findViewById(R.id.sc_topimg);
		TextView toptext = (TextView) view.findViewById(R.id.sc_toptext);
		TextView topmore = (TextView) view.findViewById(R.id.sc_topmore);

		if (!item.getTagImage().equalsIgnoreCase(""))
			loader.loadImage(item.getTagImage(), topimg);
		toptext.setText(item.getTagName());

		// Without a more operation the "more" link is hidden rather than left blank.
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
			RelativeLayout topbook = (RelativeLayout) view.findViewById(R.id.topbook);
			ImageView topbook_img = (ImageView) topbook.findViewById(R.id.booklist_img);
			ImageView topbook_flag = (ImageView) topbook.findViewById(R.id.booklist_flag);
			TextView topbook_bookname = (TextView) topbook.findViewById(R.id.booklist_bookname);
			TextView topbook_bookwriter = (TextView) topbook.findViewById(R.id.booklist_bookwriter);
			TextView topbook_bookview = (TextView) topbook.findViewById(R.id.booklist_bookview);
			TextView topbook_bookintro = (TextView) topbook.findViewById(R.id.booklist_bookintro);
			// The first book becomes the top card, so the list below starts from index 1.
			final BookInfo topbookinfo = item.getTagBooks().get(0);
			if (!topbookinfo.getBookImg().equalsIgnoreCase("")) {

				loader.loadImage(topbookinfo.getBookImg(), topbook_img);
			}
			// The badge is hidden first and shown only for book types of 2000 or more, so every
			// other type leaves it hidden.
			topbook_flag.setVisibility(View.GONE);
			// book types from 2000 up are third-party books
			if (topbookinfo.getBookType() >= 2000) {
				topbook_flag.setVisibility(View.VISIBLE);
				topbook_flag.setBackgroundResource(R.drawable.book_flag_dsf);
			}
			topbook_bookname.setText(topbookinfo.getBookTitle());
			// Concatenating "" turns the writer into a String, and a null writer would show as the
			// text null.
			topbook_bookwriter.setText(topbookinfo.getBookWriter() + "");
			topbook_bookview.setText(topbookinfo.getClassName());
			topbook_bookintro.setText(topbookinfo.getBookIntro());
			topbook.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The click is not handled here: the book travels as msg.obj to the callback
					// Handler under what 10000015, the same code BookListStyle3Handler sends.
					Message msg = new Message();
					msg.what = 10000015;
					msg.obj = topbookinfo;
					callback.sendMessage(msg);
				}
			});

			ListView booklist = (ListView) view.findViewById(R.id.booklist);
			// With a single book no adapter is set and the list stays empty; with 5 books the
			// subList covers indices 1 to 4, giving 4 rows.
			if (item.getTagBooks().size() > 1) {
				BookCommonListAdapter2 adapter = new BookCommonListAdapter2(ctx,callback);
				adapter.SetBookList(item.getTagBooks().subList(1,item.getTagBooks().size()));
				booklist.setAdapter(adapter);
			}

			LinearLayout taglist = (LinearLayout) view.findViewById(R.id.taglist);
			// In this style the tag list is always hidden.
			taglist.setVisibility(View.GONE);
			Button footop = (Button) view.findViewById(R.id.sc_footop);

			LinearLayout foot2 = (LinearLayout) view.findViewById(R.id.sc_foot2);
			// Exactly one footer is shown: the button when a foot operation exists, otherwise the
			// foot2 layout.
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

		}else{
			// An item without books gives null, so no empty block is added.
			view=null;
		}

		return view;
	}

}
