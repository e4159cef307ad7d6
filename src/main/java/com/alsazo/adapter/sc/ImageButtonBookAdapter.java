/*
 * Feeds a list of books in which each row shows a cover on the left and a title, an author and a
 * button beside it, from the BookInfo list given to SetBookList. getView inflates a row or reuses
 * one, clears the old cover, binds the title and author, and starts an asynchronous cover load.
 * Tapping either the row or its button posts the same message, code 10000015 carrying the
 * BookInfo, to the Handler passed to the constructor. Rows are returned unbound while a
 * NoScrollGridView parent is measuring.
 */
package com.alsazo.adapter.sc;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsazo.entity.BookInfo;
import com.alsazo.interfaces.IBookListAdapter;
import com.alsazo.utility.MyLog;
import com.alsazo.utility.imageloader.ImageLoader;
import com.ralbezo.core.booklib.widget.noscroll.NoScrollGridView;
import com.ishugui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * ImageButton列表适配器<br>
 * 适合于一列表多行，每行的图片在左侧，之后是文字及按钮的图书排列类型
 * 
 */
public class ImageButtonBookAdapter extends BaseAdapter implements
		IBookListAdapter {
	private Context ctx = null;
	private LayoutInflater inflater = null;
	/**
	 * Held by reference; getCount returns 0 while this is null, so getView is not asked for rows
	 * before a list is set.
	 */
	private List<BookInfo> booklist = null;
	private Handler handler = null;

	public ImageButtonBookAdapter(Context ctx, Handler handler) {
		this.ctx = ctx;
		this.handler = handler;
		this.inflater = (LayoutInflater) ctx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public void SetBookList(List<BookInfo> list) {
		this.booklist = list;
	}

	@Override
	public List<BookInfo> GetBookList() {
		// An empty new list stands in for null, so callers need no null check; it is not stored
		// back into the adapter.
		if (this.booklist == null) {
			return new ArrayList<BookInfo>();
		} else {
			return this.booklist;
		}
	}

	@Override
	public int getCount() {
		if (this.booklist == null || this.booklist.size() == 0) {
			return 0;
		} else {
			return this.booklist.size();
		}
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int pos, View view, ViewGroup arg2) {
		GridBookShelf temp = null;
		if (view == null) {
			view = inflater.inflate(R.layout.listitem_sc_imagebuttonbook, null);
			temp = new GridBookShelf();
			// A freshly inflated view has no parent, so getRootView returns the row itself; the
			// cast requires the layout's root to be a LinearLayout.
			temp.bookview = (LinearLayout) view.getRootView();
			temp.bookimg = (ImageView) view
					.findViewById(R.id.booklistitem_img);
			temp.bookname = (TextView) view.findViewById(R.id.booklistitem_name);
			temp.bookwriter = (TextView) view.findViewById(R.id.booklistitem_writer);
			temp.bookbtn = (Button) view.findViewById(R.id.booklistitem_btn);
			// 创建Tag
			view.setTag(temp);
		} else {
			temp = (GridBookShelf) view.getTag();
		}
		// 若已在测量，则直接返回
		if (arg2 instanceof NoScrollGridView) {
			NoScrollGridView nogv = (NoScrollGridView) arg2;
			if (nogv.isonmeasure) {
				MyLog.e("measure", "正在measure,所以直接返回");
				return view;
			}
		}
		// Cleared before the new load so a recycled row does not briefly show the previous book's
		// cover.
		temp.bookimg.setImageBitmap(null);
		temp.bookimg.setBackgroundResource(0);
		// The row and button listeners are rebuilt on every bind and look the book up only when
		// tapped, so both send the book at this position in the list current at click time.
		temp.bookview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				BookInfo book = booklist.get(pos);
				// 向主线程发送消息
				Message msg = new Message();
				msg.what = 10000015;
				msg.obj = book;
				handler.sendMessage(msg);
			}
		});
		//为按钮填加监听事件
		temp.bookbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// This is the same message the row click sends, so a receiver of code 10000015
				// cannot tell which of the two was tapped.
				BookInfo book = booklist.get(pos);
				// 向主线程发送消息
				Message msg = new Message();
				msg.what = 10000015;
				msg.obj = book;
				handler.sendMessage(msg);
			}
		});
		
		// 赋值
		BookInfo book = this.booklist.get(pos);
		// Only the title and the author are bound; the book type is not checked in this adapter.
		temp.bookname.setText(book.getBookTitle());
		temp.bookwriter.setText(book.getBookWriter());
		// 设置图片的显示，使用异步加载的方式
		ImageLoader imagelaoder = new ImageLoader(this.ctx, true);
		// A new ImageLoader is made on each bind; loadImage fills bookimg once the cover arrives.
		String imgurl = book.getBookImg();
		imagelaoder.loadImage(imgurl, temp.bookimg);
		return view;
	}

	/**
	 * View holder stored as the row's tag at inflation so that reuse skips findViewById; bookview
	 * is the root view that takes the row click.
	 */
	private class GridBookShelf {
		LinearLayout bookview;
		ImageView bookimg;
		TextView bookname;
		TextView bookwriter;
		Button bookbtn;
	}
}
