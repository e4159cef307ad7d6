/*
 * Builds a block with a book grid and one featured book below it. The item needs at least four
 * books: the last one is featured with its title, a "writer/class/status" line and an HTML intro,
 * and the books before it fill a GridView through ImageBookAdapter. The header is hidden when the
 * tag name is empty, and the "more" link appears only when a more operation exists. Tapping the
 * featured book posts what 10000015 with its BookInfo to the callback Handler.
 */
package com.alsazo.sc.handleindexdata.handler;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsazo.adapter.sc.ImageBookAdapter;
import com.alsazo.base.CommandHelper;
import com.alsazo.entity.BookInfo;
import com.alsazo.entity.sc.BookListItem;
import com.alsazo.interfaces.IHandleIndexData;
import com.alsazo.interfaces.IIndexDataItem;
import com.alsazo.utility.MyLog;
import com.alsazo.utility.imageloader.ImageLoader;
import com.ishugui.R;

import java.util.List;

public class BookListStyle3Handler implements IHandleIndexData {

	@Override
	public String HandlerName() {
		return "bookliststyle3";
	}

	@Override
	public View HandleIndexData(Context ctx, final CommandHelper helper,LayoutInflater inflater,
								IIndexDataItem dataitem, final Handler callback) {
		long start = System.currentTimeMillis();
		View view = inflater.inflate(R.layout.part_sc_booklist_style3, null);
		long span = System.currentTimeMillis() - start;
		MyLog.e("watch6", HandlerName() + ":" + String.valueOf(span));
		ImageLoader loader = new ImageLoader(ctx, true);
		// The cast happens after inflation with no instanceof check, so another item type throws
		// ClassCastException here.
		final BookListItem item = (BookListItem) dataitem;
		LinearLayout top = (LinearLayout) view.findViewById(R.id.sc_top);
		ImageView topimg = (ImageView) view.findViewById(R.id.sc_topimg);
		TextView toptext = (TextView) view.findViewById(R.id.sc_toptext);
		TextView topmore = (TextView) view.findViewById(R.id.sc_topmore);
		if (!item.getTagImage().equalsIgnoreCase("")) {
			loader.loadImage(item.getTagImage(), topimg);
		}
		if (item.getTagName().equalsIgnoreCase("")) {
			top.setVisibility(View.GONE);
		} else {
			toptext.setText(item.getTagName());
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
		// With 4 books the grid gets indices 0 to 2 and the featured book is index 3; with 7 books
		// the grid holds 6. Fewer than four books, or a null list, gives null.
		if(item.getTagBooks()!=null && item.getTagBooks().size()>=4) {
			// all but the last book go to the grid, the last one is shown on its own
			List<BookInfo> gridBooks = item.getTagBooks().subList(0, item.getTagBooks().size() - 1);
			final BookInfo oneBook = item.getTagBooks().get(item.getTagBooks().size() - 1);
			final GridView booklist = (GridView) view.findViewById(R.id.booklist);
			ImageBookAdapter adapter = new ImageBookAdapter(ctx, callback);
			adapter.SetBookList(gridBooks);
			booklist.setAdapter(adapter);

			final LinearLayout rl_onebook = (LinearLayout) view.findViewById(R.id.bookstyle3_onebook);
			TextView onebook_name = (TextView) view.findViewById(R.id.bookstyle3_onebook_name);
			TextView onebook_info = (TextView) view.findViewById(R.id.bookstyle3_onebook_info);
			TextView onebook_intro = (TextView) view.findViewById(R.id.bookstyle3_onebook_intro);

			onebook_name.setText(oneBook.getBookTitle());
			// The three parts are joined with "/" by string concatenation, so a null part shows as
			// the text null.
			onebook_info.setText(oneBook.getBookWriter() + "/" + oneBook.getClassName() + "/" + oneBook.getEndStatus());
			// Html.fromHtml renders markup in the intro instead of showing the tags as text.
			onebook_intro.setText(Html.fromHtml(oneBook.getBookIntro()));

			// Only the featured book's row is wired here; grid taps go through the adapter with
			// the same callback.
			rl_onebook.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Message msg = new Message();
					msg.what = 10000015;
					msg.obj = oneBook;
					callback.sendMessage(msg);
				}
			});
		}else{
			view=null;
		}
		return view;
	}

}
