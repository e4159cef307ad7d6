/*
 * setViewPager builds one TextView per page title and hooks the pager, so that page changes call
 * setSelectedPosition and tab taps call setCurrentItem. Each style setter stores its value, and
 * updateTabs reapplies size, colour and selected state to every tab before invalidating. onDraw
 * then paints a full-width underline and an indicator centred under the selected tab on top of the
 * scroll view's own drawing.
 */
package com.ralbezo.core.booklib.widget.tab;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

/**
 * A row of tabs for a ViewPager, one per page title. The selected tab is drawn larger with a
 * short indicator under it; a tap selects its page. Sizes are in sp (text) and dp.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
    private LinearLayout tabs;
    private ViewPager pager;
    private ViewPager.OnPageChangeListener listener;
    private Paint paint = new Paint();
    private int selected = 0;
    /**
     * Text sizes are in sp; the indicator width and the two paddings are in dp, converted by dp()
     * at use.
     */
    private int textsize = 16, textsizeselected = 16, indicatorwidth = 30, tabpadding = 12, indicatorpadding = 0;
    /**
     * An underline colour of 0 is fully transparent, so by default no underline shows.
     */
    private int textcolor = 0xFF333333, indicatorcolor = 0xFFFF6400, underlinecolor = 0;
    /**
     * When non-null, this overrides textcolor for every tab.
     */
    private ColorStateList textcolors;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Drawing is switched on so that onDraw runs and paints the underline and indicator.
        setWillNotDraw(false);
        tabs = new LinearLayout(context);
        addView(tabs, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager viewpager) {
        this.pager = viewpager;
        // Each call adds one more listener to the pager. The wrapper keeps the strip's selection
        // in step with the pager and forwards all three callbacks to the user's listener.
        viewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setSelectedPosition(position);
                if (listener != null) listener.onPageSelected(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (listener != null) listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (listener != null) listener.onPageScrollStateChanged(state);
            }
        });
        tabs.removeAllViews();
        // The pager's adapter must already be set, because the titles and count are read from it
        // here.
        for (int i = 0; i < viewpager.getAdapter().getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(viewpager.getAdapter().getPageTitle(i));
            // The paddings are read only while building tabs, so the padding setters affect only a
            // later setViewPager call.
            tab.setPadding(dp(tabpadding), dp(indicatorpadding), dp(tabpadding), dp(indicatorpadding));
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap only moves the pager; the highlight follows through the
                    // onPageSelected callback above.
                    pager.setCurrentItem(position);
                }
            });
            tabs.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        updateTabs();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    public void setSelectedPosition(int position) {
        selected = position;
        updateTabs();
    }

    public void setTextSize(int sp) {
        textsize = sp;
        updateTabs();
    }

    public void setTextSizeSelected(int sp) {
        textsizeselected = sp;
        updateTabs();
    }

    public void setTextColor(int color) {
        textcolor = color;
        textcolors = null;
        updateTabs();
    }

    /**
     * Colours from a colour selector resource, by the tabs' selected state.
     */
    public void setTextColorResourceSelector(int resid) {
        textcolors = getResources().getColorStateList(resid);
        updateTabs();
    }

    public void setIndicatorColor(int color) {
        indicatorcolor = color;
        invalidate();
    }

    public void setUnderlineColor(int color) {
        underlinecolor = color;
        invalidate();
    }

    public void setIndicatorWidth(int dp) {
        indicatorwidth = dp;
        invalidate();
    }

    public void setTabPaddingLeftRight(int dp) {
        tabpadding = dp;
    }

    public void setIndicatortabTextPadding(int dp) {
        indicatorpadding = dp;
    }

    private void updateTabs() {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView tab = (TextView) tabs.getChildAt(i);
            // The selected state drives a colour selector set through
            // setTextColorResourceSelector.
            tab.setSelected(i == selected);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, i == selected ? textsizeselected : textsize);
            if (textcolors != null) {
                tab.setTextColor(textcolors);
            } else {
                tab.setTextColor(textcolor);
            }
        }
        invalidate();
    }

    private int dp(int value) {
        // The value is rounded to the nearest pixel: 30dp at density 1.5 is 45.5, which gives 45.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        paint.setColor(underlinecolor);
        // The underline spans the width of the tab row, which can be wider than the visible strip
        // when it scrolls.
        canvas.drawRect(0, height - dp(1), tabs.getWidth(), height, paint);
        // An out-of-range selection returns null here, and then no indicator is drawn.
        View tab = tabs.getChildAt(selected);
        if (tab != null) {
            int center = (tab.getLeft() + tab.getRight()) / 2;
            paint.setColor(indicatorcolor);
            // For a tab from 100 to 200 the centre is 150. A 30dp indicator at density 2 is 60px
            // wide, so it spans 120 to 180, and it is 3dp tall at the bottom edge.
            canvas.drawRect(center - dp(indicatorwidth) / 2, height - dp(3), center + dp(indicatorwidth) / 2, height, paint);
        }
    }
}
