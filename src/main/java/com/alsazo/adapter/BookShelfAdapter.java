/*
 * Drives the bookshelf grid. Each book in the list gets a cover cell, and one extra cell at the
 * end acts as an "add book" button. Taps are not handled here but passed to the Handler as
 * messages. The add cell sends 10000003. A tap on a book sends 10000016, after the book is stored
 * on the application with setToopenbookinfo. A long press sends 10000017 with the book as the
 * message object. While a NoScrollGridView parent is measuring, getView returns the cell without
 * binding it.
 */
package com.alsazo.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsazo.base.CustumApplication;
import com.alsazo.entity.BookInfo;
import com.alsazo.interfaces.IBookListAdapter;
import com.alsazo.utility.MyLog;
import com.alsazo.utility.imageloader.ImageLoader;
import com.ralbezo.core.booklib.widget.noscroll.NoScrollGridView;
import com.ishugui.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BookShelfAdapter extends BaseAdapter implements IBookListAdapter {

	private Context ctx;
	private Handler handler;
	private LayoutInflater inflater;
	private List<BookInfo> booklist = null;
	private CustumApplication application = null;

	public BookShelfAdapter(Context context, Handler callback) {
		ctx = context;
		handler = callback;
		application = (CustumApplication) ctx.getApplicationContext();
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public void SetBookList(List<BookInfo> blist) {
		this.booklist = blist;
	}

	@Override
	public List<BookInfo> GetBookList() {
		// Returns a new empty list when none is set, so callers need no null check. Anything added
		// to that empty list is not kept by the adapter.
		return booklist == null ? new ArrayList<BookInfo>() : booklist;
	}

	/**
	 * With no books the count is 1, the add cell alone. With 5 books it is 6: positions 0–4 are
	 * books and position 5 is the add cell.
	 */
	@Override
	public int getCount() {
		// one extra cell for the "add book" entry
		return booklist == null || booklist.size() == 0 ? 1 : booklist.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not a BookInfo, so callers must look the book up through
		// GetBookList.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		GridBookShelf temp;
		final int pos = position;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.listitem_bookshelf, null);
			temp = new GridBookShelf();
			temp.bookimg = (ImageView) convertView
					.findViewById(R.id.booklistitem_img);
			temp.flag = (ImageView) convertView
					.findViewById(R.id.booklistitem_flag);
			temp.updateimg = (Button) convertView
					.findViewById(R.id.booklistitem_updateimg);
			temp.text = (TextView) convertView
					.findViewById(R.id.booklistitem_text);
			temp.pos = position;
			convertView.setTag(temp);
		} else {
			temp = (GridBookShelf) convertView.getTag();
		}

		// Only a NoScrollGridView parent is checked for isonmeasure. Any other parent gets a full
		// bind.
		if (parent instanceof NoScrollGridView) {
			NoScrollGridView gv = (NoScrollGridView) parent;

			if (gv.isonmeasure) {
				MyLog.e("measure", "正在measure,所以直接返回");
				return convertView;
			}
		}

		// Clearing the image and background first stops a reused cell from showing its previous
		// cover, whether it becomes the add cell or a book.
		temp.bookimg.setImageBitmap(null);
		temp.bookimg.setBackgroundResource(0);
		MyLog.e("listitem", String.valueOf(position));
		// The last position is always the add cell because getCount adds one; for example, with 3
		// books, position 3 is the add cell.
		if (position == getCount() - 1) {
			temp.text.setText("");
			temp.flag.setBackgroundResource(0);
			temp.updateimg.setBackgroundResource(0);
			temp.updateimg.setText("");
			temp.bookimg.setBackgroundResource(R.drawable.bookshelf_add_selector);
			temp.bookimg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (handler != null)
						handler.sendEmptyMessage(10000003);
				}
			});
		} else {
			temp.bookimg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// pos was captured when the cell was bound, and the bounds check skips the tap
					// if the list has since shrunk below it.
					if (pos < booklist.size()) {
						BookInfo bookInfo = booklist.get(pos);
						// The read date is set on the list's own BookInfo object before the open
						// message is sent.
						booklist.get(pos).setLastReadDate(new Date());
						Message msg = new Message();
						msg.what = 10000016;
						application.setToopenbookinfo(bookInfo);
						handler.sendMessage(msg);
					}
				}
			});
			temp.bookimg.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					if(pos<booklist.size()){
						BookInfo bookInfo = booklist.get(pos);
						Message msg = new Message();
						msg.what = 10000017;
						msg.obj = bookInfo;
						handler.sendMessage(msg);
					}
					return true;
				}
			});
			BookInfo info = booklist.get(position);
			temp.text.setText(info.getBookTitle());
			temp.flag.setBackgroundResource(0);
			// An update value of 1 shows the "有更新" badge. Any other value clears both the text and
			// the background, so a reused cell drops an old badge.
			if (info.getIsUpdate() == 1) {
				temp.updateimg.setText("有更新");
				temp.updateimg
				.setBackgroundResource(R.drawable.bookshelf_updatetip_bg);
			} else {
				temp.updateimg.setText("");
				temp.updateimg.setBackgroundResource(0);
			}
			// Type 1 uses a fixed drawable instead of a cover image. Every other type loads
			// getBookImg through a new ImageLoader on each bind.
			if (info.getBookType() == 1) { // 本地导入的txt
				temp.bookimg.setImageBitmap(null);
				temp.bookimg.setBackgroundResource(R.drawable.bookshelf_localtxt_selector);
			} else {
				ImageLoader loader = new ImageLoader(ctx, true);
				loader.loadImage(info.getBookImg(), temp.bookimg);
			}
			// The flag was cleared above, so it appears only for type 2 books with download status
			// 1, or for types 2000 and up. For example, type 2001 gets the third-party flag
			// whatever its download status.
			if (info.getDownstatus() == 1 && info.getBookType() == 2) { // 已经下载好的lixian
				temp.flag.setBackgroundResource(R.drawable.bookshelf_downbook);
			} else if (info.getBookType() >= 2000) { // 来自第三方
				temp.flag.setBackgroundResource(R.drawable.book_flag_dsf);
			}
		}

		convertView.setTag(temp);
		return convertView;

	}

	/**
	 * pos is set only when the cell's view is first created.
	 */
	private class GridBookShelf {
		ImageView bookimg;
		ImageView flag;
		Button updateimg;
		TextView text;
		Integer pos;
	}

}
