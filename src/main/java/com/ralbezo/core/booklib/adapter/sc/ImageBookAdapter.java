/*
 * Binds TagBooksInfo books to bookshelf grid cells that show a cover image, a title and an
 * optional flag icon. A tap on the cover sends a Message to the constructor's handler, with what
 * set to 10000015 and the book as obj. SetBookList stores the list as given, even null, and
 * getCount then reports zero rows. When the parent is a NoScrollGridView that is measuring,
 * getView returns the cell before binding any data.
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
import android.widget.TextView;

import com.ralbezo.core.R;
import com.ralbezo.core.booklib.entity.TagBooksInfo;
import com.ralbezo.core.booklib.interfaces.IBookListAdapter;
import com.ralbezo.core.booklib.utility.LogUtils;
import com.ralbezo.core.booklib.utility.imageloader.ImageLoader;
import com.ralbezo.core.booklib.widget.noscroll.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

public class ImageBookAdapter extends BaseAdapter implements IBookListAdapter {

	private Context ctx;
	private Handler handler;
	private LayoutInflater inflater;
	
	private List<TagBooksInfo> booklist = null;
	
	public ImageBookAdapter(Context context,Handler callback)
	{
		ctx = context;
		handler = callback;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public void SetBookList(List<TagBooksInfo> blist) {

		// No null substitution is done here. getCount guards against null, and GetBookList hands
		// back an empty list instead.
		this.booklist = blist;
	}

	@Override
	public List<TagBooksInfo> GetBookList() {

		return this.booklist == null ? new ArrayList<TagBooksInfo>() :  this.booklist;
	}

	@Override
	public int getCount() {
		// A null list yields 0 rows, so the grid draws nothing and never calls getView.
		return (this.booklist != null && this.booklist.size() != 0) ? this.booklist.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the book; to get the book, read GetBookList.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Captured by the cover's click listener below, so the tap reports the book bound on this
		// call.
		final int pos = position;
		GridBookShelf temp = null;
		if(convertView == null)
		{
			convertView = inflater.inflate(R.layout.listitem_bookshelf, null);
			temp = new GridBookShelf();
			temp.bookimg = (ImageView) convertView.findViewById(R.id.booklistitem_img);
			temp.flag = (ImageView) convertView.findViewById(R.id.booklistitem_flag);
			temp.updateimg = (Button) convertView.findViewById(R.id.booklistitem_updateimg);
			temp.text = (TextView) convertView.findViewById(R.id.booklistitem_text);
			// Records the position the cell was first inflated for; it is not updated when the
			// cell is recycled.
			temp.pos = position;
			convertView.setTag(temp);
		}else{
			temp = (GridBookShelf) convertView.getTag();
		}
		
		//测量过程中直接返回
		if (parent instanceof NoScrollGridView)
		{
			NoScrollGridView gv = (NoScrollGridView)parent;
			// A cell returned here keeps whatever text and image its recycled view last held.
			if (gv.isonmeasure)
			{
				LogUtils.e("measure", "正在measure,所以直接返回");
				return convertView;
			}
		}
		
		// Clears the previous book's cover from a recycled cell before the new image is requested.
		temp.bookimg.setImageBitmap(null);
		temp.bookimg.setBackgroundResource(0);
		
		temp.bookimg.setOnClickListener(new View.OnClickListener() {
			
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
		
		// This must stay below the measuring check, because the binding work only matters for a
		// real layout pass.
		TagBooksInfo info = booklist.get(position);
		temp.text.setText(info.getBookTitle());
		
		temp.flag.setBackgroundResource(0);//首先清除标识图标
		
		// The update button's text and background are cleared on every bind; nothing in this
		// adapter sets them again.
		temp.updateimg.setText("");
		temp.updateimg.setBackgroundResource(0);
		
		//读取书籍的图片
		ImageLoader loader = new ImageLoader(ctx, true);
		loader.loadImage(info.getBookImg(), temp.bookimg);
		
		// Types of 2000 or above show book_flag_dsf. For example, type 2001 gets the flag and 1999
		// keeps the flag cleared above. A null book type would throw here.
		if (info.getBookType().intValue() >= 2000)
		{
			temp.flag.setBackgroundResource(R.mipmap.book_flag_dsf);
		}
		
		return convertView;		
	}
	
	
	/**
	 * View holder stored in the cell's tag, so recycled cells reuse their child lookups.
	 */
	private class GridBookShelf
	{
		ImageView bookimg;
		ImageView flag;
		Button updateimg;
		TextView text;		
		Integer pos;
		
	}
	

}
