/*
 * Shows books in a lighter row with only a title and a "writer | end status" line. Every row tap
 * sends message code 10000015 to the Handler, with the tapped book in msg.obj. Each getView fills
 * the row again. There is no measure-pass check and no image loading.
 */
package com.ralbezo.core.booklib.adapter.sc;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralbezo.core.R;
import com.ralbezo.core.booklib.entity.TagBooksInfo;
import com.ralbezo.core.booklib.interfaces.IBookListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 书籍列表－通用数据适配器
 */
public class BookCommonListAdapter2 extends BaseAdapter implements
		IBookListAdapter {
	private List<TagBooksInfo> booklist = null;
	private Context ctx = null;
	private Handler handler = null;
	private LayoutInflater inflater = null;

	public BookCommonListAdapter2(Context ctx, Handler handler) {
		this.ctx = ctx;
		this.handler = handler;
		inflater = (LayoutInflater) ctx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public void SetBookList(List<TagBooksInfo> blist) {
		// The list is stored as given. A null list gives zero rows.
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
		public TextView bookname;
		public TextView bookwriter;
		/**
		 * Updated on every getView, so the single listener made at inflation sends the book this
		 * row shows now.
		 */
		public int position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.listitem_booklist_style2,
					null);
			holder = new ViewHolder();
			holder.bookname = (TextView) convertView
					.findViewById(R.id.booklist_bookname);
			holder.bookwriter = (TextView) convertView
					.findViewById(R.id.booklist_bookwriter);
			// Attached only when the view is inflated. It reads holder.position at tap time, not
			// the position captured at creation.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					Message msg = new Message();
					msg.what = 10000015;
					msg.obj = booklist.get(holder.position);
					handler.sendMessage(msg);

				}
			});
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.position = position;
		TagBooksInfo bInfo = booklist.get(position);
		if (bInfo != null) {

			if (bInfo.getClassName().equalsIgnoreCase(""))
				holder.bookname.setText(bInfo.getBookTitle());
			else
				holder.bookname.setText(bInfo.getBookTitle());

			// The second line reads "writer | end status". For example: "Name | Finished".
			holder.bookwriter.setText(bInfo.getBookWriter() + " | "
					+ bInfo.getEndStatus());
		}

		return convertView;
	}

}
