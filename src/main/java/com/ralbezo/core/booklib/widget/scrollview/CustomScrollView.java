/*
 * Passes every scroll change to the first listener. When the vertical offset changes, it also
 * reports to the second listener whether the view is now at the top, at the bottom, or both.
 */
package com.ralbezo.core.booklib.widget.scrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * ScrollView that reports every scroll change, and when it has reached its top or its bottom.
 */
public class CustomScrollView extends ScrollView {

    public interface OnScrollListener {
        void onScrollListener(int x, int y, int oldx, int oldy);
    }

    public interface OnScrollTopAndBottomScrollListener {
        void onScrollTopAndBottomScroll(boolean isBottom, boolean isTop);
    }

    private OnScrollListener onScrollListener;
    private OnScrollTopAndBottomScrollListener onScrollTopAndBottomScrollListener;

    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.onScrollListener = listener;
    }

    public void setOnScrollTopAndBottomScrollListener(OnScrollTopAndBottomScrollListener listener) {
        this.onScrollTopAndBottomScrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        if (onScrollListener != null) {
            onScrollListener.onScrollListener(x, y, oldx, oldy);
        }
        // Changes with an unchanged y are horizontal only and are not reported to the edge
        // listener.
        if (onScrollTopAndBottomScrollListener != null && y != oldy) {
            View child = getChildAt(0);
            // In an 800px view over 2000px of content, y of 1200 or more counts as the bottom.
            // Content no taller than the view is at both edges at once.
            boolean isBottom = child != null && y + getHeight() >= child.getMeasuredHeight();
            boolean isTop = y <= 0;
            if (isBottom || isTop) {
                onScrollTopAndBottomScrollListener.onScrollTopAndBottomScroll(isBottom, isTop);
            }
        }
    }
}
