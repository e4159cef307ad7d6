/*
 * Each bind loads the cover through GlideUtils, sets the name and intro, and sets the row's
 * visibility from closeposition. It then attaches a click listener that passes that row's book id
 * to CommandHelper.ToBookPageActivity. setList and setCloseposition only store values, so the
 * caller refreshes the adapter to apply them.
 */
package com.ralbezo.core.booklib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbezo.core.R;
import com.ralbezo.core.base.CommandHelper;
import com.ralbezo.core.booklib.bean.BookFeedsInfo;
import com.ralbezo.core.booklib.utility.GlideUtils;

import java.util.List;

/**
 * The discover feed: one book a row (cover, name, intro); a tap opens its page. The row at
 * closeposition (one the user closed) is hidden; null hides none.
 */
public class DiscoverAdapter extends BaseAdapter {
    private Context context;
    private CommandHelper helper;
    private List<BookFeedsInfo> list;
    /**
     * The hidden row still counts in getCount; only its view is set to GONE.
     */
    private Integer closeposition;

    public DiscoverAdapter(Context context, CommandHelper helper) {
        this.context = context;
        this.helper = helper;
    }

    public void setList(List<BookFeedsInfo> list) {
        this.list = list;
    }

    public void setCloseposition(Integer closeposition) {
        this.closeposition = closeposition;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // No null check is done; this is called only for positions below getCount, which is 0 for
        // a null list.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating against the parent without attaching keeps the row layout's params.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_bookliststyle3, parent, false);
        }
        final BookFeedsInfo info = list.get(position);
        GlideUtils.load(info.getBookimage(), (ImageView) convertView.findViewById(R.id.item_bookcover));
        ((TextView) convertView.findViewById(R.id.item_bookname)).setText(info.getBookname());
        ((TextView) convertView.findViewById(R.id.item_bookintro)).setText(info.getBookintro());
        // Visibility is set on every bind, so a view recycled from the hidden row becomes visible
        // again elsewhere. With closeposition 2, row 2 is GONE and rows 0, 1 and 3 show.
        convertView.setVisibility(closeposition != null && closeposition == position ? View.GONE : View.VISIBLE);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The captured info is the book of this bind, so a recycled view opens the book it
                // currently shows.
                helper.ToBookPageActivity(info.getBookid());
            }
        });
        return convertView;
    }
}
