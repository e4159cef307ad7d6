/*
 * setBooklist swaps the list, and getBooklist returns that same instance. getView inflates a cell
 * only when none is recycled and rebinds the name and cover on every call. Covers are loaded with
 * Glide against the adapter's context.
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

import com.bumptech.glide.Glide;
import com.ralbezo.core.R;
import com.ralbezo.core.booklib.bean.BookInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Related books of the book page: cover and name of each; the page handles the taps.
 */
public class RelateBookAdapter extends BaseAdapter {
    private Context ctx;
    private Handler handler;
    private LayoutInflater inflater;
    /**
     * Starts empty so getCount is 0 before setBooklist is called.
     */
    private List<BookInfo> booklist = new ArrayList<BookInfo>();

    public RelateBookAdapter(Context context, Handler callback) {
        ctx = context;
        handler = callback;
        inflater = LayoutInflater.from(context);
    }

    /**
     * A null list becomes empty.
     */
    public void setBooklist(List<BookInfo> books) {
        booklist = books == null ? new ArrayList<BookInfo>() : books;
    }

    public List<BookInfo> getBooklist() {
        // The live list is returned. Changes made through it show once the adapter is refreshed.
        return booklist;
    }

    @Override
    public int getCount() {
        return booklist.size();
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
        if (convertView == null) {
            // Inflating against the parent without attaching keeps the cell layout's params.
            convertView = inflater.inflate(R.layout.listitem_gridpicnav, parent, false);
        }
        BookInfo book = booklist.get(position);
        ImageView cover = (ImageView) convertView.findViewById(R.id.gridpicnav_img);
        TextView name = (TextView) convertView.findViewById(R.id.gridpicnav_text);
        name.setText(book.getBookname());
        // Glide ties each load to its ImageView, so binding a recycled cell replaces that view's
        // earlier cover request instead of racing it.
        Glide.with(ctx).load(book.getBookimage()).into(cover);
        return convertView;
    }
}
