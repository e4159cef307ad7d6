/*
 * Wraps its children into rows. onMeasure and onLayout walk the children with the same rule and
 * start a new row when a child would pass the inner width, so the measured height matches the
 * positions laid out. setAdapter appends one view per adapter item, each with a click listener
 * that reports the item's index. Child margins are not taken into account.
 */
package com.ralbezo.core.booklib.widget.gridview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right, starting a new line when the next one does not fit. The
 * children come from a FlowAdapter; a tap on one reports its position.
 */
public class AutoFlowLayout extends ViewGroup {

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }

    private OnItemClickListener listener;

    public AutoFlowLayout(Context context) {
        super(context);
    }

    public AutoFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void clearViews() {
        removeAllViews();
    }

    /**
     * Appends without removing the existing children, so call clearViews first when replacing the
     * adapter, or the new views' positions restart at 0 after the old views.
     */
    public void setAdapter(FlowAdapter adapter) {
        for (int i = 0; i < adapter.getCount(); i++) {
            // Copied per item so each click listener reports its own index.
            final int position = i;
            View view = adapter.getView(i);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(position, v);
                    }
                }
            });
            addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxwidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0, y = 0, lineheight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // The x > 0 test keeps a child that is wider than the row on the current row when it
            // comes first, instead of leaving an empty row. For example, with width 300 and three
            // children of 120, the third starts at 240, and 240 + 120 > 300, so it wraps.
            if (x > 0 && x + child.getMeasuredWidth() > maxwidth) {
                x = 0;
                y += lineheight;
                lineheight = 0;
            }
            x += child.getMeasuredWidth();
            lineheight = Math.max(lineheight, child.getMeasuredHeight());
        }
        int height = y + lineheight + getPaddingTop() + getPaddingBottom();
        // The width always takes the spec size, while the height fits the rows within the parent's
        // limit.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Must keep the same wrap rule as onMeasure, or children land outside the measured height.
        int maxwidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0, y = 0, lineheight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x > 0 && x + child.getMeasuredWidth() > maxwidth) {
                x = 0;
                y += lineheight;
                lineheight = 0;
            }
            child.layout(getPaddingLeft() + x, getPaddingTop() + y,
                    getPaddingLeft() + x + child.getMeasuredWidth(), getPaddingTop() + y + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
            lineheight = Math.max(lineheight, child.getMeasuredHeight());
        }
    }
}
