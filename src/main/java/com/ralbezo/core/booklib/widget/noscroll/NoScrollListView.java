package com.ralbezo.core.booklib.widget.noscroll;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView that shows all its rows at full height, for use inside a ScrollView. isonmeasure is
 * true while it measures, so adapters can skip binding during measure passes.
 */
public class NoScrollListView extends ListView {

    public boolean isonmeasure = false;

    public NoScrollListView(Context context) {
        super(context);
    }

    public NoScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        isonmeasure = true;
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        isonmeasure = false;
        super.onLayout(changed, l, t, r, b);
    }
}
