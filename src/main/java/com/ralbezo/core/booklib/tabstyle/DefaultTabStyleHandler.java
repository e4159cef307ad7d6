/*
 * Applies the default tab style: buttons inflate from part_sc_part_tabitem with grey text. A
 * checked tab turns orange, takes the drawable_tab_style1 background and reports its tag to the
 * caller's Handler as message 20000007. It adds no views and builds no page table.
 */
package com.ralbezo.core.booklib.tabstyle;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.ralbezo.core.R;
import com.ralbezo.core.booklib.entity.TabInfo;
import com.ralbezo.core.booklib.entity.sc.LinksInfo;
import com.alsazo.interfaces.IIndexDataItem;

/**
 * @Description: 默认样式  样式名：default
 */
public class DefaultTabStyleHandler implements ITabStyleHandler {

    private ViewPager viewpager;
    private TabInfo info;

    @Override
    public String TabStyleName() {
        return "default";
    }

    @Override
    public void UpdateTabStyle(Context ctx, LayoutInflater inflater, RelativeLayout rl, IIndexDataItem item, Handler handler) {
    }

    @Override
    public RadioButton InitTabRadioButton(Context ctx, LayoutInflater inflater, RelativeLayout rl, LinksInfo item) {
        RadioButton rb = (RadioButton) inflater.inflate(R.layout.part_sc_part_tabitem, null);
        rb.setBackgroundResource(0);
        rb.setTextColor(ctx.getResources().getColor(R.color.color_666666));
        return rb;
    }

    /**
     * A checked rb must carry a tag, since its string form is the message payload; unchecking
     * restores the grey set in InitTabRadioButton.
     */
    @Override
    public void SetRadioButtonCheckChange(final Context ctx, RelativeLayout rl, RadioButton rb, Boolean ischecked, IIndexDataItem item, Handler handler) {
        if (ischecked) {
            rb.setTextColor(Color.parseColor("#ff6400"));
            rb.setBackgroundResource(R.drawable.drawable_tab_style1);
            Message msg2 = new Message();
            msg2.what = 20000007;
            msg2.obj = rb.getTag().toString();
            handler.sendMessage(msg2);
        } else {
            rb.setBackgroundResource(0);
            rb.setTextColor(ctx.getResources().getColor(R.color.color_666666));
        }
    }

    @Override
    public TabInfo GetTabInfo(Context ctx, IIndexDataItem item) {
        return null;
    }

    /**
     * The last case-insensitive match wins; 0 is returned when nothing matches or an exception,
     * such as one from a null entry, is caught.
     */
    @Override
    public int GetTabCheckedIndex(Context ctx, String[] tabdatastrs, IIndexDataItem item, String selecteddatakey) {
        int index = 0;
        try {
            for (int i = 0; i < tabdatastrs.length; i++) {
                if (tabdatastrs[i].equalsIgnoreCase(selecteddatakey)) {
                    index = i;
                }
            }
        } catch (Exception e) {
        }
        return index;
    }

    @Override
    public void InitHandler(Context ctx, ViewPager pager, TabInfo tabinfo) {
        this.viewpager = pager;
        this.info = tabinfo;
    }

}
