/*
 * Binds a grid of recommended books below the shelf, each cell showing a cover loaded by
 * ImageLoader and a title. The list comes only from SetBookList, and getCount reports zero while
 * it is null.
 */
package com.ralbezo.core.booklib.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbezo.core.R;
import com.ralbezo.core.booklib.entity.TagBooksInfo;
import com.ralbezo.core.booklib.utility.imageloader.ImageLoader;

import java.util.List;

/**
 * 书架下面的推荐列表
 */
public class ShelfRecomAdapter extends BaseAdapter {
	private Context ctx = null;
	
	private List<TagBooksInfo> booklist = null;
	private Handler handler = null;
	
	private LayoutInflater inflater 	= null;

	public ShelfRecomAdapter(Context context, Handler hdr) {
		ctx = context;
		handler = hdr;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public void SetBookList(List<TagBooksInfo> blist){
		booklist = blist;
	}
	
	@Override
	public int getCount() {
		return booklist==null?0:booklist.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the book at the position; unlike getCount, it does not handle a null list.
		return booklist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		GridBookShelf temp = null; 
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.listitem_bookshelf_recom, null);
			temp = new GridBookShelf();
			
			temp.bookimg = (ImageView) convertView.findViewById(R.id.booklistitem_img);
			temp.flag = (ImageView) convertView.findViewById(R.id.booklistitem_flag);
			temp.text = (TextView) convertView.findViewById(R.id.booklistitem_text);
			
			convertView.setTag(temp);
		} else {
			temp = (GridBookShelf) convertView.getTag();
		}
		// Hidden first on every bind, so a recycled cell shows the marker only for a book that
		// qualifies.
		temp.flag.setVisibility(View.GONE);
		TagBooksInfo b = booklist.get(position);
		// A null entry skips binding, so a recycled cell keeps its previous cover and title.
		if(b!=null){
			ImageLoader imageloader = new ImageLoader(ctx,true);
			imageloader.loadImage(b.getBookImg(), temp.bookimg);
			temp.text.setText(b.getBookTitle());

			// A book whose type is 2000 or above, for example 2001, gets the book_flag_dsf marker;
			// a type of 1999 leaves the marker hidden.
			if(b.getBookType().intValue()>=2000){
				temp.flag.setVisibility(View.VISIBLE);
				temp.flag.setBackgroundResource(R.mipmap.book_flag_dsf);
			}
		}
		

		return convertView;
	}
	
	private class GridBookShelf{
		ImageView bookimg;//作品封面
		ImageView flag;//作品状态
		TextView text;//作品名
	}
}
