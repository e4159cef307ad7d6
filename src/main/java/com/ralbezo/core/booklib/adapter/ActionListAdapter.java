/*
 * Binds BookShelfTopRecom actions as text rows. setList only swaps the list, so the caller must
 * refresh the adapter to show the change. getView inflates a row only when none is recycled, sets
 * the row's text and attaches a click listener bound to that row's action. A tap passes the action
 * to CommandHelper.HandleOp, unless FastClickUtility reports it as a quick repeat.
 */
package com.ralbezo.core.booklib.adapter;

import android.content.Context;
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
 * Further actions offered on the reward screen: each row shows its text; a tap runs its
 * operation through CommandHelper.
 */
public class ActionListAdapter extends BaseAdapter {
    private Context ctx;
    private CommandHelper helper;
    private LayoutInflater inflater;
    /**
     * Starts empty so getCount and getView work before setList is first called.
     */
    private List<BookShelfTopRecom> list = new ArrayList<BookShelfTopRecom>();

    public ActionListAdapter(Context context, CommandHelper commandHelper) {
        ctx = context;
        helper = commandHelper;
        inflater = LayoutInflater.from(context);
    }

    /**
     * A null list becomes empty.
     */
    public void setList(List<BookShelfTopRecom> actions) {
        // The caller's list is kept by reference, so later changes the caller makes to it appear
        // on the next redraw.
        list = actions == null ? new ArrayList<BookShelfTopRecom>() : actions;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating with the parent but without attaching keeps the layout params of the list
            // item layout.
            convertView = inflater.inflate(R.layout.listitem_androidv3useractionlist, parent, false);
        }
        final BookShelfTopRecom action = list.get(position);
        TextView name = (TextView) convertView.findViewById(R.id.action_name);
        name.setText(action.getRecomText());
        // A new listener is attached on every bind and captures this position's action, so a
        // recycled row never runs the action of the row it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtility.isFastDoubleClick()) return;
                helper.HandleOp(action);
            }
        });
        return convertView;
    }
}
