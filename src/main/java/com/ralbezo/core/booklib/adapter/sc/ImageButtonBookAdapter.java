/*
 * Binds TagBooksInfo books to grid cells that show a cover, title, writer and a button. A tap on
 * the whole cell or on its button sends the same Message to the constructor's handler: what is
 * 10000015 and obj is the book. SetBookList stores the list as given, and getCount treats null as
 * zero rows. When the parent is a NoScrollGridView that is measuring, getView returns the cell
 * unbound, so measuring only pays for inflation.
 */
package com.ralbezo.core.booklib.adapter.sc;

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

import com.ralbezo.core.R;
import com.ralbezo.core.booklib.entity.TagBooksInfo;
import com.ralbezo.core.booklib.interfaces.IBookListAdapter;
import com.ralbezo.core.booklib.utility.LogUtils;
import com.ralbezo.core.booklib.utility.imageloader.ImageLoader;
import com.ralbezo.core.booklib.widget.noscroll.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

public class ImageButtonBookAdapter extends BaseAdapter implements IBookListAdapter {

	private Context ctx;
	private Handler handler;
	private LayoutInflater inflater;

	private List<TagBooksInfo> booklist = null;
	
	public ImageButtonBookAdapter(Context context,Handler callback)
	{
		ctx = context;
		handler = callback;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public void SetBookList(List<TagBooksInfo> blist) {

		// Stored as given, even null; getCount and GetBookList both handle null.
		this.booklist = blist;
	}

	@Override
	public List<TagBooksInfo> GetBookList() {

		return this.booklist == null ? new ArrayList<TagBooksInfo>() : this.booklist;
	}

	@Override
	public int getCount() {
		// A null list gives 0 rows, so getView is never reached with a null booklist.
		return (this.booklist != null && this.booklist.size() != 0) ? this.booklist.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position rather than the book; the book is read from GetBookList.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Final copy used by both click listeners, so each tap reports the book bound in this
		// call.
		final int pos = position;
		GridBookShelf temp = null;
		if(convertView == null)
		{
			convertView = inflater.inflate(R.layout.listitem_sc_imagebuttonbook, null);
			temp = new GridBookShelf();
			// The freshly inflated view has no parent yet, so getRootView returns the view itself.
			// The cast requires the root of listitem_sc_imagebuttonbook to be a LinearLayout.
			temp.bookview = (LinearLayout) convertView.getRootView();
			temp.bookimg = (ImageView) convertView.findViewById(R.id.booklistitem_img);
			temp.bookname = (TextView) convertView.findViewById(R.id.booklistitem_name);
			temp.bookwriter = (TextView) convertView.findViewById(R.id.booklistitem_writer);
			temp.bookbtn = (Button) convertView.findViewById(R.id.booklistitem_btn);
			convertView.setTag(temp);
		}else{
			temp = (GridBookShelf) convertView.getTag();
		}
		
		//测量过程中直接返回
		if (parent instanceof NoScrollGridView)
		{
			NoScrollGridView gv = (NoScrollGridView)parent;
			// A cell returned while measuring keeps whatever its recycled view last showed.
			if (gv.isonmeasure)
			{
				LogUtils.e("measure", "正在measure,所以直接返回");
				return convertView;
			}
		}
		
		// Clears any cover a recycled cell still shows before the new image is requested.
		temp.bookimg.setImageBitmap(null);
		temp.bookimg.setBackgroundResource(0);
		
		// Both listeners are replaced on every bind, so a recycled cell reports the book it now
		// shows.
		temp.bookview.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				//将所点击的书籍发送给处理器
				TagBooksInfo bookInfo = booklist.get(pos);
				
				Message msg = new Message();
				msg.what = 10000015;
				msg.obj = bookInfo;
				handler.sendMessage(msg);
			}
		});
		
		// The button sends the same message as the whole cell, so both taps lead to the same
		// handling of the book.
		temp.bookbtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				//将所点击的书籍发送给处理器
				TagBooksInfo bookInfo = booklist.get(pos);
				
				Message msg = new Message();
				msg.what = 10000015;
				msg.obj = bookInfo;
				handler.sendMessage(msg);
			}
		});

		// Title and writer are set on every bind, overwriting the recycled cell's previous book.
		TagBooksInfo info = booklist.get(position);
		temp.bookname.setText(info.getBookTitle());
		temp.bookwriter.setText(info.getBookWriter());
		
		
		//读取书籍的图片
		ImageLoader loader = new ImageLoader(ctx, true);
		loader.loadImage(info.getBookImg(), temp.bookimg);
		
		return convertView;
	}
	
	
	/**
	 * Holder kept in the cell's tag. bookview is the cell root and receives the row-wide click
	 * listener.
	 */
	private class GridBookShelf
	{
		LinearLayout bookview;
		ImageView bookimg;
		TextView bookname;
		TextView bookwriter;
		Button bookbtn;
	}
	

}
