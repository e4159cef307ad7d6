/*
 * Supplies a plain ListView to the pull-to-refresh base and decides pull readiness from the list's
 * children and its adapter count.
 */
package com.ralbezo.core.booklib.widget.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.ListView;

/**
 * Pull-to-refresh around a ListView; the adapter and list settings go to getRefreshableView().
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        return new ListView(context);
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        getRefreshableView().setOnScrollListener(listener);
    }

    @Override
    protected boolean isReadyForPullDown() {
        ListView listview = getRefreshableView();
        Adapter adapter = listview.getAdapter();
        // With no adapter, no items or no laid-out rows, both pull directions count as ready, so
        // an empty list can still be refreshed.
        if (adapter == null || adapter.isEmpty() || listview.getChildCount() == 0) {
            return true;
        }
        View first = listview.getChildAt(0);
        // The first row must be item 0 and not scrolled partly above the top padding.
        return listview.getFirstVisiblePosition() == 0 && first.getTop() >= listview.getPaddingTop();
    }

    @Override
    protected boolean isReadyForPullUp() {
        ListView listview = getRefreshableView();
        Adapter adapter = listview.getAdapter();
        if (adapter == null || adapter.isEmpty() || listview.getChildCount() == 0) {
            return true;
        }
        View last = listview.getChildAt(listview.getChildCount() - 1);
        // The last visible row must be the adapter's final item, with its bottom inside the list's
        // bottom padding.
        return listview.getLastVisiblePosition() == adapter.getCount() - 1
                && last.getBottom() <= listview.getHeight() - listview.getPaddingBottom();
    }
}
