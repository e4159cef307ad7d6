/*
 * Feeds BookShelfTopRecom items to a list or grid view. setTaglist replaces the backing list, and
 * getCount and getItem read it. getView inflates or reuses a row, shows the item's text, and
 * attaches a click listener that hands that item to CommandHelper.HandleOp. Taps that
 * FastClickUtility reports as a fast double click are dropped.
 */
package com.ralbezo.core.booklib.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralbezo.core.R;
import com.ralbezo.core.base.CommandHelper;
import com.ralbezo.core.booklib.bean.BookShelfTopRecom;
import com.ralbezo.core.booklib.utility.FastClickUtility;

import java.util.ArrayList;
import java.util.List;

/**
 * Tags of a book: each shows its text; a tap runs the tag's operation through CommandHelper.
 */
public class TagsAdapter extends BaseAdapter {
    private Context ctx;
    private Handler handler;
    private CommandHelper helper;
    private LayoutInflater inflater;
    private List<BookShelfTopRecom> taglist = new ArrayList<BookShelfTopRecom>();

    public TagsAdapter(Context context, Handler callback, CommandHelper commandHelper) {
        ctx = context;
        handler = callback;
        helper = commandHelper;
        inflater = LayoutInflater.from(context);
    }

    /**
     * A null list becomes empty.
     */
    public void setTaglist(List<BookShelfTopRecom> tags) {
        // The given list is kept by reference, not copied. The view only redraws after
        // notifyDataSetChanged, which this setter does not call.
        taglist = tags == null ? new ArrayList<BookShelfTopRecom>() : tags;
    }

    @Override
    public int getCount() {
        return taglist.size();
    }

    @Override
    public Object getItem(int position) {
        return taglist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids match items only while the list order stays the
        // same.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled convertView is reused as is. The text and listener below are set on every
        // call, so nothing from the row's previous item survives.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listitem_gridtext, parent, false);
        }
        final BookShelfTopRecom tag = taglist.get(position);
        TextView text = (TextView) convertView.findViewById(R.id.grid_text);
        text.setText(tag.getRecomText());
        // A new listener is attached on each bind, capturing the final tag of this position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When FastClickUtility reports a fast double click, the tap ends here and
                // HandleOp is not called.
                if (FastClickUtility.isFastDoubleClick()) return;
                helper.HandleOp(tag);
            }
        });
        return convertView;
    }
}
