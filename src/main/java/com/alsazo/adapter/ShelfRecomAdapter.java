/*
 * Fills grid cells with a book's cover image and title, plus a flag badge for books whose
 * getBookType is 2000 or above. Each bind starts by hiding the flag so that a recycled cell never
 * keeps a badge from its previous book. Covers load through a new ImageLoader created for each
 * bind.
 */
package com.alsazo.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsazo.entity.BookInfo;
import com.alsazo.utility.imageloader.ImageLoader;
import com.ishugui.R;

import java.util.List;

public class ShelfRecomAdapter extends BaseAdapter {
	private Context ctx;
	private List<BookInfo> booklist = null;
	private LayoutInflater inflater;
	private Handler handler;
	
    public ShelfRecomAdapter(Context c,Handler handle)
    {
    	this.ctx = c;
    	this.handler = handle;
    	inflater = (LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	
    }
    
    /**
     * Null is accepted; getCount then reports 0 cells.
     */
    public void SetBookList(List<BookInfo> blist){
    	booklist = blist;
    }
	@Override
	public int getCount() {
		return booklist==null ? 0 : booklist.size();
	}

	@Override
	public Object getItem(int position) {
		return booklist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        GridBookShelf temp;
        if(convertView == null)
        {
        	convertView = inflater.inflate(R.layout.listitem_bookshelf_recom, null);
        	temp = new GridBookShelf();
        	temp.bookimg = (ImageView) convertView.findViewById(R.id.booklistitem_img);
        	temp.flag = (ImageView) convertView.findViewById(R.id.booklistitem_flag);
        	temp.text = (TextView) convertView.findViewById(R.id.booklistitem_text);
        	convertView.setTag(temp);;
        }
        else
        {
        	temp = (GridBookShelf) convertView.getTag() ;
        }
        temp.flag.setVisibility(View.GONE);
        // Made final and fetched by position, so a null entry leaves the cell with the flag hidden
        // and its previous image and title.
        final BookInfo b = booklist.get(position);
        if(b != null)
        {
        	// The loader is given the cell's image view to fill with the cover at the book's image
        	// address.
        	ImageLoader loader = new ImageLoader(ctx, true);
    		loader.loadImage(b.getBookImg(), temp.bookimg);
    		temp.text.setText(b.getBookTitle());
    		// Types of 2000 and above show the badge. For example, 1999 keeps it hidden and 2000
    		// shows it.
    		if(b.getBookType() >= 2000)
    		{
    			temp.flag.setVisibility(View.VISIBLE);
    			temp.flag.setBackgroundResource(R.drawable.book_flag_dsf);
    			
    		}
        }
		return convertView;
	}

	/**
	 * Holds the cover, flag and title views of one cell, kept as its tag.
	 */
	private class GridBookShelf{
		ImageView bookimg;
		ImageView flag;
		TextView text;
	}
}
