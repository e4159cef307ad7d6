/*
 * Feeds a list or grid of books, one cover image per row with the title under it, from the
 * BookInfo list given to SetBookList. getView inflates a row or reuses one, clears the cover and
 * flag left by the previous book, binds the title and starts an asynchronous cover load. Books
 * whose type is 2000 or more also get a flag drawable. A tap on the cover posts message code
 * 10000015, carrying the BookInfo, to the Handler passed to the constructor. While a
 * NoScrollGridView parent reports it is measuring, rows are returned without being bound.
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
 * ImageBook列表适配器<br>
 * 适合于一行一个图片，图片下面文字说明的图书
 * 
 */
public class ImageBookAdapter extends BaseAdapter implements IBookListAdapter {
	private Context ctx = null;
	private LayoutInflater inflater = null;
	/**
	 * Held by reference, not copied, and may stay null; getCount then returns 0, so no row is
	 * requested before a list is set.
	 */
	private List<BookInfo> booklist = null;
	private Handler handler = null;

	public ImageBookAdapter(Context ctx, Handler handler) {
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
		// A fresh empty list stands in for null, so callers can iterate without a check; adding to
		// that list does not reach the adapter.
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
			view = inflater.inflate(R.layout.listitem_bookshelf, null);
			temp = new GridBookShelf();
			temp.bookimg = (ImageView) view
					.findViewById(R.id.booklistitem_img);
			temp.flag = (ImageView) view.findViewById(R.id.booklistitem_flag);
			temp.updateimg = (Button) view
					.findViewById(R.id.booklistitem_updateimg);
			temp.text = (TextView) view.findViewById(R.id.booklistitem_text);
			temp.pos = pos;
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
		// Cleared first so a recycled row does not keep showing the previous book's cover while
		// the new one loads.
		temp.bookimg.setImageBitmap(null);
		temp.bookimg.setBackgroundResource(0);
		// The listener is replaced on every bind and reads booklist only when tapped, so it sends
		// the book at this position in whatever list is current at click time.
		temp.bookimg.setOnClickListener(new View.OnClickListener() {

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
		// 赋值
		BookInfo book = this.booklist.get(pos);
		temp.text.setText(book.getBookTitle());
		// Flag and update button are blanked before the type check, so a reused row that once
		// showed the flag loses it unless this book also qualifies.
		temp.flag.setBackgroundResource(0);
		temp.updateimg.setText("");
		temp.updateimg.setBackgroundResource(0);
		// 设置图片的显示，使用异步加载的方式
		ImageLoader imagelaoder = new ImageLoader(this.ctx, true);
		// A new ImageLoader is made on each bind; loadImage fills bookimg later, once the cover
		// arrives.
		String imgurl = book.getBookImg();
		imagelaoder.loadImage(imgurl, temp.bookimg);
		// 判断book类型
		if (book.getBookType() >= 2000) {
			// Example: a book of type 2000 or 2500 gets the flag drawable, while type 1999 keeps
			// the blank background set above.
			temp.flag.setBackgroundResource(R.drawable.book_flag_dsf);
		}
		return view;
	}

	/**
	 * Holds the row's child views, found once at inflation and stored as the view's tag so that
	 * reuse skips findViewById; pos keeps the position from inflation and is not updated on reuse.
	 */
	private class GridBookShelf {
		ImageView bookimg;
		ImageView flag;
		Button updateimg;
		TextView text;
		Integer pos;
	}
}
