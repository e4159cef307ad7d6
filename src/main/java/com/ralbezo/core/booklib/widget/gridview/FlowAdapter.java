/*
 * Holds the item list for AutoFlowLayout and leaves building each item's view to subclasses; a
 * null list counts as no items.
 */
package com.ralbezo.core.booklib.widget.gridview;

import android.view.View;

import java.util.List;

/**
 * Gives AutoFlowLayout one view per item of a list.
 */
public abstract class FlowAdapter<T> {
    private List<T> list;

    public FlowAdapter(List<T> list) {
        this.list = list;
    }

    public int getCount() {
        return list == null ? 0 : list.size();
    }

    public T getItem(int position) {
        return list.get(position);
    }

    public abstract View getView(int position);
}
