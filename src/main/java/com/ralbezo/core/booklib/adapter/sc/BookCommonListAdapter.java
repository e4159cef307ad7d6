/*
 * Shows book entries as rows with a cover, title, writer and class, end status, intro and a type
 * flag. A row tap goes to the given Handler as a Message carrying the tapped book. Each row's
 * ViewHolder remembers the position it last showed and whether it has been filled. A row asked for
 * again at the same position therefore skips rebinding and image loading. Inside a
 * NoScrollListView's measure pass, rows are returned without content. The optional third
 * constructor argument decides which message code a tap sends.
 */
package com.ralbezo.core.booklib.adapter.sc;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbezo.core.R;
import com.ralbezo.core.booklib.base.CommandHelper;
import com.ralbezo.core.booklib.entity.TagBooksInfo;
import com.ralbezo.core.booklib.interfaces.IBookListAdapter;
import com.ralbezo.core.booklib.utility.LogUtils;
import com.ralbezo.core.booklib.utility.StringUtils;
import com.ralbezo.core.booklib.utility.imageloader.ImageLoader;
import com.ralbezo.core.booklib.widget.noscroll.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 书籍列表－通用数据适配器
 */
public class BookCommonListAdapter extends BaseAdapter implements
		IBookListAdapter {
	private List<TagBooksInfo> booklist = null;
	private Context ctx = null;
	private Handler handler = null;
	private CommandHelper helper = null;
	private LayoutInflater inflater = null;
	/**
	 * Only the text "true", in any case, makes taps send code 10000004. Empty or any other value
	 * sends 10000015.
	 */
	private String usecurrentpage = "";

	public BookCommonListAdapter(Context ctx, Handler handler) {
		this.ctx = ctx;
		this.handler = handler;
		helper = new CommandHelper(ctx, handler);
		inflater = (LayoutInflater) ctx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public BookCommonListAdapter(Context ctx, Handler handler,
			String usecurrentpage) {
		this.ctx = ctx;
		this.handler = handler;
		this.usecurrentpage = usecurrentpage;
		helper = new CommandHelper(ctx, handler);
		inflater = (LayoutInflater) ctx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public void SetBookList(List<TagBooksInfo> blist) {
		// The list is stored as given, including null. getCount treats null as zero rows.
		booklist = blist;
	}

	@Override
	public List<TagBooksInfo> GetBookList() {
		if (booklist == null)
			return new ArrayList<TagBooksInfo>();
		else
			return booklist;
	}

	@Override
	public int getCount() {
		return booklist == null ? 0 : booklist.size();
	}

	@Override
	public Object getItem(int arg0) {
		// Returns the position itself, not the book entry.
		return arg0;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	private class ViewHolder {
		public ImageView img;
		public TextView bookname;
		public ImageView flag;
		public TextView bookrank;
		public TextView bookwriter;
		public TextView bookview;
		public TextView bookintro;
		/**
		 * Set to true once this holder has been filled for its current position. It is reset when
		 * the holder moves to another position.
		 */
		Boolean isload = false;
		/**
		 * The position last bound. The click listener, made once per inflated view, reads it at
		 * tap time to find which book was tapped.
		 */
		int position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.listitem_booklist_style1,
					null);
			holder = new ViewHolder();
			holder.img = (ImageView) convertView
					.findViewById(R.id.booklist_img);
			holder.bookname = (TextView) convertView
					.findViewById(R.id.booklist_bookname);
			holder.flag = (ImageView) convertView
					.findViewById(R.id.booklist_flag);
			holder.bookwriter = (TextView) convertView
					.findViewById(R.id.booklist_bookwriter);
			holder.bookview = (TextView) convertView
					.findViewById(R.id.booklist_bookview);
			holder.bookintro = (TextView) convertView
					.findViewById(R.id.booklist_bookintro);
			// The listener is attached only when a view is inflated. It reads holder.position at
			// tap time, so it still picks the right book after the view is recycled to another
			// row.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					if (StringUtils.isNotNull(usecurrentpage)
							&& usecurrentpage.equalsIgnoreCase("true")) {
						// The tapped book goes in msg.obj. The two branches differ only in the
						// what code.
						Message msg = new Message();
						msg.what = 10000004;
						msg.obj = booklist.get(holder.position);
						handler.sendMessage(msg);
					} else {
						Message msg = new Message();
						msg.what = 10000015;
						msg.obj = booklist.get(holder.position);
						handler.sendMessage(msg);
					}

				}
			});
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Example: a view that showed row 3 and is reused for row 7 gets isload false and is
		// filled again. Asked again for row 3, it keeps its content untouched.
		if (holder.position != position) {
			holder.isload = false;
		}
		holder.position = position;

		// In the measure pass the row returns after the position bookkeeping but before filling,
		// so isload stays false and the next getView fills it.
		if (parent instanceof NoScrollListView) {
			NoScrollListView gv = (NoScrollListView) parent;
			if (gv.isonmeasure) {
				LogUtils.e("measure", "正在measure,所以直接返回");
				return convertView;
			}

		}

		if (!holder.isload) {
			TagBooksInfo bInfo = booklist.get(position);
			if (bInfo != null) {
				ImageLoader imageLoader = new ImageLoader(ctx, true);
				imageLoader.loadImage(bInfo.getBookImg(), holder.img);

				holder.bookname.setText(bInfo.getBookTitle());

				// Shown as "writer | class".
				holder.bookwriter.setText(bInfo.getBookWriter() + " | "
						+ bInfo.getClassName());
				holder.bookview.setText(bInfo.getEndStatus());
				holder.bookintro.setText(bInfo.getBookIntro().replaceAll(
						"[ 　]{1,}", ""));

				// Book types below 2000 hide the flag. Types of 2000 and above show the flag
				// image.
				if (bInfo.getBookType() < 2000) {
					holder.flag.setVisibility(View.GONE);
				} else {
					holder.flag.setVisibility(View.VISIBLE);
					holder.flag.setBackgroundResource(R.mipmap.book_flag_dsf);

				}

			}

			holder.isload = true;
			convertView.setTag(holder);
		}

		return convertView;
	}

}
