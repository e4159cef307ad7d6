/*
 * Builds the "greentab" tab style: plain main tabs with a 1dp green line drawn under the
 * RadioGroup and no sub-tabs. Checking a tab gives it the tv_bg background and white text and
 * sends the tab's own tag through the Handler. GetTabCheckedIndex maps the selected key directly
 * to its position among the tab keys, and GetTabInfo returns no item list for this style.
 */
package com.ralbezo.core.booklib.tabstyle;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.ralbezo.core.R;
import com.ralbezo.core.booklib.entity.TabInfo;
import com.ralbezo.core.booklib.entity.sc.LinksInfo;
import com.alsazo.interfaces.IIndexDataItem;
import com.ralbezo.core.booklib.utility.DisplayUtil;

public class GreenTabStyleHandler implements ITabStyleHandler {

    private ViewPager viewpager;

    private TabInfo info;

    @Override
    public String TabStyleName() {
        return "greentab";
    }

    @Override
    public void UpdateTabStyle(Context ctx, LayoutInflater inflater, RelativeLayout rl, IIndexDataItem item, Handler handler) {
        // The cast needs rl to sit inside a LinearLayout; only the top margin changes, to 15dp.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rl.getLayoutParams();

        params.topMargin = DisplayUtil.dip2px(ctx, 15);
        rl.setLayoutParams(params);
    }

    @Override
    public RadioButton InitTabRadioButton(Context ctx, LayoutInflater inflater, RelativeLayout rl, LinksInfo item) {
        RadioButton rb = (RadioButton) inflater.inflate(R.layout.part_sc_part_green_tabitem, null);

        // Each call adds a 1dp green line under the RadioGroup at child 0 of rl, inset 10dp on
        // both sides.
        View view = new View(ctx);
        view.setBackgroundColor(Color.parseColor("#74c359"));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                DisplayUtil.dip2px(ctx, 1));
        layoutParams.addRule(RelativeLayout.BELOW, ((RadioGroup) rl.getChildAt(0)).getId());
        layoutParams.setMargins(
                DisplayUtil.dip2px(ctx, 10),
                0,
                DisplayUtil.dip2px(ctx, 10),
                0);
        view.setLayoutParams(layoutParams);
        rl.addView(view);

        rb.setTextColor(Color.parseColor("#1d1d1d"));
        rb.setBackgroundResource(0);
        return rb;
    }

    @Override
    public void SetRadioButtonCheckChange(Context ctx, RelativeLayout rl, RadioButton rb, Boolean ischecked, IIndexDataItem item, Handler handler) {
        // The message carries only the tab's own tag, not a combined key, so the caller must set
        // the tag before the tab is checked.
        if (ischecked) {
            rb.setTextColor(ctx.getResources().getColor(R.color.white_color));
            rb.setBackgroundResource(R.mipmap.tv_bg);
            Message msg = new Message();
            msg.what = 20000007;
            msg.obj = rb.getTag().toString();
            handler.sendMessage(msg);
        } else {
            rb.setBackgroundResource(0);
            rb.setTextColor(Color.parseColor("#1d1d1d"));
        }
    }

    @Override
    public TabInfo GetTabInfo(Context ctx, IIndexDataItem item) {
        // This style has no combined pager items, so callers get null.
        return null;
    }

    @Override
    public void InitHandler(Context ctx, ViewPager pager, TabInfo tabinfo) {
        viewpager = pager;
        info = tabinfo;
    }

    @Override
    public int GetTabCheckedIndex(Context ctx, String[] tabdatastrs, IIndexDataItem item, String selecteddatakey) {
        // Returns the position of the matching key; for example, with keys x,y,z and z selected,
        // the result is 2. The last match wins, and 0 is returned when nothing matches or when
        // tabdatastrs is null, since that exception is caught.
        int index = 0;
        try {
            for (int i = 0; i < tabdatastrs.length; i++) {
                if (tabdatastrs[i].equalsIgnoreCase(selecteddatakey)) {
                    index = i;
                }
            }
        } catch (Exception ex) {
        }
        return index;
    }
}
