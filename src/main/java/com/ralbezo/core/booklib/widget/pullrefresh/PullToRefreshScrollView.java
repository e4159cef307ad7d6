/*
 * Supplies a ScrollView without a scroll bar and judges pull readiness from its scroll offset.
 */
package com.ralbezo.core.booklib.widget.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * Pull-to-refresh around a ScrollView; the page content is added to getRefreshableView().
 */
public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

    public PullToRefreshScrollView(Context context) {
        super(context);
    }

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
        ScrollView scrollview = new ScrollView(context);
        scrollview.setVerticalScrollBarEnabled(false);
        return scrollview;
    }

    @Override
    protected boolean isReadyForPullDown() {
        return getRefreshableView().getScrollY() == 0;
    }

    @Override
    protected boolean isReadyForPullUp() {
        ScrollView scrollview = getRefreshableView();
        View child = scrollview.getChildAt(0);
        if (child == null) {
            return true;
        }
        // With content 1500px tall in a 1000px view, a pull up is ready once scrollY reaches 500.
        // Content shorter than the view gives a negative limit, so it is always ready.
        return scrollview.getScrollY() >= child.getHeight() - scrollview.getHeight();
    }
}
