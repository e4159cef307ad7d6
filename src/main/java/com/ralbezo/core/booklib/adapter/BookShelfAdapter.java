/*
 * Grid positions 0 to n-1 show books and position n is the add cell. So getCount is the book count
 * plus one, and 1 when there are no books. The adapter reports to the owning screen only through
 * the Handler. A book tap stamps the last read date, stores the book on the application as the
 * book to open, and sends the message. The add cell broadcasts a tab switch when the network is
 * available. Views are recycled through GridBookShelf, and each bind outside measuring resets the
 * cover, flag, update tip and title.
 */
package com.ralbezo.core.booklib.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbezo.core.R;
import com.ralbezo.core.booklib.base.CustumApplication;
import com.ralbezo.core.booklib.entity.TagBooksInfo;
import com.ralbezo.core.booklib.interfaces.IBookListAdapter;
import com.ralbezo.core.booklib.utility.CustomToAst;
import com.ralbezo.core.booklib.utility.FastClickUtil;
import com.ralbezo.core.booklib.utility.LogUtils;
import com.ralbezo.core.booklib.utility.NetStatus;
import com.ralbezo.core.booklib.utility.imageloader.ImageLoader;
import com.ralbezo.core.booklib.widget.noscroll.NoScrollGridView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 书架中的作品列表: one cell per book plus a trailing "add book" cell, which opens the book store
 * tab. A tap sends 10000016 and a long press 10000017, each with the book as msg.obj.
 */
public class BookShelfAdapter extends BaseAdapter implements IBookListAdapter {

	private Context ctx;
	private Handler handler;
	private LayoutInflater inflater;
	/**
	 * Null until SetBookList is called. GetBookList and getCount treat null as empty. The book
	 * branch of getView reads the list directly, but it only runs when the list has items.
	 */
	private List<TagBooksInfo> booklist = null;
	private CustumApplication application = null;

	public BookShelfAdapter(Context context, Handler callback) {
		ctx = context;
		handler = callback;
		application = (CustumApplication) ctx.getApplicationContext();
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public void SetBookList(List<TagBooksInfo> blist) {
		this.booklist = blist;
	}

	@Override
	public List<TagBooksInfo> GetBookList() {
		// For a null list this returns a new empty list, so anything added to it does not reach
		// the adapter.
		return booklist == null ? new ArrayList<TagBooksInfo>() : booklist;
	}

	@Override
	public int getCount() {
		// one extra cell for the "add book" entry
		return booklist == null || booklist.size() == 0 ? 1 : booklist.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the book; the book itself is read through GetBookList.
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
			temp.bookimg = (ImageView) convertView.findViewById(R.id.booklistitem_img);
			temp.flag = (ImageView) convertView.findViewById(R.id.booklistitem_flag);
			temp.updateimg = (Button) convertView.findViewById(R.id.booklistitem_updateimg);
			temp.text = (TextView) convertView.findViewById(R.id.booklistitem_text);
			// This field is set only when the holder is created. The listeners below use the
			// captured pos instead.
			temp.pos = position;
			convertView.setTag(temp);
		} else {
			temp = (GridBookShelf) convertView.getTag();
		}

		//测量过程中直接返回
		if (parent instanceof NoScrollGridView) {
			// When NoScrollGridView is measuring, the cell is returned unbound. This avoids image
			// loads and listener setup for views obtained only to size the grid.
			NoScrollGridView gv = (NoScrollGridView) parent;
			if (gv.isonmeasure) {
				LogUtils.e("measure", "正在measure,所以直接返回");
				return convertView;
			}
		}

		// The cover image, background and long-press handler are cleared first because a recycled
		// view may come from a book cell. Without this, the add cell could keep an old cover or
		// long-press action.
		temp.bookimg.setImageBitmap(null);
		temp.bookimg.setBackgroundResource(0);
		temp.bookimg.setOnLongClickListener(null);
		// With 3 books, getCount is 4 and position 3 is the add cell; with no books, position 0
		// is.
		if (position == getCount() - 1) {
			// 添加书籍: 切换到书城
			temp.text.setText("");
			temp.flag.setBackgroundResource(0);
			temp.updateimg.setBackgroundResource(0);
			temp.updateimg.setText("");
			temp.bookimg.setBackgroundResource(R.drawable.bookshelf_add_selector);
			temp.bookimg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Offline, the toast is the only response and no broadcast is sent.
					if (!NetStatus.isNetworkAvailable(ctx)) {
						CustomToAst.ShowToast(ctx, "没有连接到网络或者网络信号不好，请稍后再试");
						return;
					}
					Intent intent = new Intent("android.intent.action.tab_settabindex");
					intent.putExtra("index", 2);
					ctx.sendBroadcast(intent);
				}
			});
		} else {
			temp.bookimg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The size check drops taps on a cell bound before the list was replaced by a
					// shorter one. FastClickUtil drops a quick second tap.
					if (!FastClickUtil.isFastDoubleClick() && pos < booklist.size()) {
						TagBooksInfo bookInfo = booklist.get(pos);
						bookInfo.setLastReadDate(new Date());
						// The book is stored on the application before the message is sent, so the
						// handler can find it there as well as in msg.obj.
						application.setToopenbookinfo(bookInfo);
						Message msg = new Message();
						msg.what = 10000016;
						msg.obj = bookInfo;
						handler.sendMessage(msg);
					}
				}
			});
			temp.bookimg.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					if (pos < booklist.size()) {
						Message msg = new Message();
						msg.what = 10000017;
						msg.obj = booklist.get(pos);
						handler.sendMessage(msg);
					}
					// Returning true consumes the long press, so the same gesture does not also
					// fire the click listener.
					return true;
				}
			});
			TagBooksInfo info = booklist.get(position);
			temp.text.setText(info.getBookTitle());
			temp.flag.setBackgroundResource(0);
			// getIsUpdate is an Integer. Null, or any value other than 1, clears the update tip.
			if (info.getIsUpdate() != null && info.getIsUpdate() == 1) {
				temp.updateimg.setText("有更新");
				temp.updateimg.setBackgroundResource(R.drawable.bookshelf_updatetip_bg);
			} else {
				temp.updateimg.setText("");
				temp.updateimg.setBackgroundResource(0);
			}
			// A null book type counts as 0, so the book gets a network cover and no flag.
			int booktype = info.getBookType() == null ? 0 : info.getBookType();
			if (booktype == 1) { // 本地导入的txt
				temp.bookimg.setBackgroundResource(R.drawable.bookshelf_localtxt_selector);
			} else {
				ImageLoader loader = new ImageLoader(ctx, true);
				loader.loadImage(info.getBookImg(), temp.bookimg);
			}
			// The download flag shows only for downloaded books of type 2. Types 2000 and above
			// get the third-party flag. All other types keep the flag cleared above.
			if (info.getDownstatus() != null && info.getDownstatus() == 1 && booktype == 2) { // 已经下载好的
				temp.flag.setBackgroundResource(R.drawable.bookshelf_downbook);
			} else if (booktype >= 2000) { // 来自第三方
				temp.flag.setBackgroundResource(R.drawable.book_flag_dsf);
			}
		}
		return convertView;
	}

	private class GridBookShelf {
		ImageView bookimg;
		ImageView flag;
		Button updateimg;
		TextView text;
		Integer pos;
	}
}
