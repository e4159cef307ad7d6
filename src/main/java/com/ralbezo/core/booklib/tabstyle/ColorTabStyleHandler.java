/*
 * Styles a single row of top tabs as coloured text, with a bordered background on the checked tab.
 * UpdateTabStyle caches the screen size and lets the container wrap its content.
 * InitTabRadioButton, called per button, reads the colours from the item's parameter string, adds
 * a 0.5dp divider below the RadioGroup and sizes the group. SetRadioButtonCheckChange restyles a
 * tab and reports a checked tab's tag to the caller's Handler as message 20000007. No page table
 * is built, and checked positions map straight to tag positions.
 */
package com.ralbezo.core.booklib.tabstyle;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.ralbezo.core.R;
import com.ralbezo.core.booklib.entity.TabInfo;
import com.ralbezo.core.booklib.entity.sc.LinksInfo;
import com.alsazo.interfaces.IIndexDataItem;
import com.ralbezo.core.booklib.utility.DisplayUtil;
import com.ralbezo.core.booklib.utility.LeDuUtil;

import java.util.HashMap;

/**
 * @Description: 颜色Tab样式  样式名：colortab
 */
public class ColorTabStyleHandler implements ITabStyleHandler {


    /**
     * Set on each InitTabRadioButton call; SetRadioButtonCheckChange parses them, so at least one
     * button must be initialised first.
     */
    private String selectedcolor;
    private String unselectedcolor;
    private String linecolor;

    private int screenWidth;
    /**
     * Cached by UpdateTabStyle; until that runs it is 0, and so is the computed group height.
     */
    private int screenHeight;

    private ViewPager viewpager;
    private TabInfo info;

    @Override
    public String TabStyleName() {
        return "colortab";
    }

    @Override
    public void UpdateTabStyle(Context ctx, LayoutInflater inflater, RelativeLayout rl, IIndexDataItem item, Handler handler) {
        screenWidth = DisplayUtil.getWidth(ctx);
        screenHeight = DisplayUtil.getHeight(ctx);
        // rl's params must be LinearLayout.LayoutParams; the fixed height is replaced by
        // wrap_content.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rl.getLayoutParams();
        params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        rl.setLayoutParams(params);
    }

    @Override
    public RadioButton InitTabRadioButton(final Context ctx, LayoutInflater inflater, RelativeLayout rl, LinksInfo item) {

        RadioButton rb = (RadioButton) inflater.inflate(R.layout.part_sc_part_green_tabitem, null);
        View view = new View(ctx);

        // Colours are re-read from the &-separated tag data for every button and must parse with
        // Color.parseColor; later styling calls use the values from the most recent call.
        HashMap<String, String> paras = LeDuUtil.GetPara(item.getTagPlusData(), "&");
        LeDuUtil.GetParaValue(paras, "tabdatapara", "");
        LeDuUtil.GetParaValue(paras, "tabstyle", "");
        selectedcolor = LeDuUtil.GetParaValue(paras, "selectedcolor", "");
        unselectedcolor = LeDuUtil.GetParaValue(paras, "unselectedcolor", "");
        linecolor = LeDuUtil.GetParaValue(paras, "linecolor", "");

        view.setBackgroundColor(Color.parseColor(linecolor));
        // Each call adds another divider view to rl, all positioned below the RadioGroup.
        RelativeLayout.LayoutParams _layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(ctx, 0.5f));

        RadioGroup rg = (RadioGroup) rl.getChildAt(0);
        RelativeLayout.LayoutParams _rglayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        _rglayoutParams.rightMargin = DisplayUtil.dip2px(ctx, 20);
        _rglayoutParams.leftMargin = DisplayUtil.dip2px(ctx, 20);
        _rglayoutParams.topMargin = DisplayUtil.dip2px(ctx, 7);
        // The height scales as 76 px per 1280 px of screen height, multiplied before dividing so
        // integer division truncates only once; a 1920 px screen gives 145920 / 1280 = 114 px.
        _rglayoutParams.height = screenHeight * 76 / 1280;
        rg.setLayoutParams(_rglayoutParams);
        _layoutParams.addRule(RelativeLayout.BELOW, rg.getId());
        view.setLayoutParams(_layoutParams);
        rl.addView(view);
        rb.setTextColor(Color.parseColor(unselectedcolor));
        rb.setPadding(0, 0, 0, DisplayUtil.dip2px(ctx, 6));
        rb.setBackgroundResource(0);
        return rb;
    }

    /**
     * A checked tab gets the drawable_box_footborder background, whose first layer must be a
     * GradientDrawable, stroked with 4 raw pixels rather than dip in selectedcolor. Both branches
     * re-apply the group layout, and only a checked tab sends message 20000007 with its tag, so it
     * must carry one.
     */
    @Override
    public void SetRadioButtonCheckChange(Context ctx, RelativeLayout rl, RadioButton rb, Boolean ischecked, IIndexDataItem item, Handler handler) {
        if (ischecked) {
            rb.setTextColor(Color.parseColor(selectedcolor));
            rb.setBackgroundResource(R.drawable.drawable_box_footborder);
            LayerDrawable layerDrawable = (LayerDrawable) rb.getBackground();
            if (layerDrawable.getNumberOfLayers() >= 1) {
                GradientDrawable drawable1 = (GradientDrawable) layerDrawable.getDrawable(0);
                drawable1.setStroke(4, Color.parseColor(selectedcolor));
            }
            SetRadioGroup(ctx, rl, rb);
            Message msg2 = new Message();
            msg2.what = 20000007;
            msg2.obj = rb.getTag().toString();
            handler.sendMessage(msg2);
        } else {
            rb.setBackgroundResource(0);
            rb.setTextColor(Color.parseColor(unselectedcolor));
            SetRadioGroup(ctx, rl, rb);
        }

    }

    /**
     * As a single-level style it builds no page table and returns null.
     */
    @Override
    public TabInfo GetTabInfo(Context ctx, IIndexDataItem item) {
        return null;
    }

    @Override
    public void InitHandler(Context ctx, ViewPager pager, TabInfo tabinfo) {
        this.viewpager = pager;
        this.info = tabinfo;
    }

    /**
     * Returns the position of the last tag that matches selecteddatakey case-insensitively; tags
     * a,b,B with key b give 2. Returns 0 when nothing matches or an exception, such as one from a
     * null entry, is caught.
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

    /**
     * 重设RadioGroup的布局参数及RadioButton的底部内边距
     *
     * @param rl
     * @param rb
     */
    private void SetRadioGroup(Context ctx, RelativeLayout rl, RadioButton rb) {
        // These values match InitTabRadioButton's; a background drawable set just before can bring
        // its own padding, so the 6dp bottom padding is restored afterwards.
        RadioGroup rg = (RadioGroup) rl.getChildAt(0);
        RelativeLayout.LayoutParams _rglayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        _rglayoutParams.rightMargin = DisplayUtil.dip2px(ctx, 20);
        _rglayoutParams.leftMargin = DisplayUtil.dip2px(ctx, 20);
        _rglayoutParams.topMargin = DisplayUtil.dip2px(ctx, 7);
        _rglayoutParams.height = screenHeight * 76 / 1280;
        rg.setLayoutParams(_rglayoutParams);
        rb.setPadding(0, 0, 0, DisplayUtil.dip2px(ctx, 6));

    }


}
