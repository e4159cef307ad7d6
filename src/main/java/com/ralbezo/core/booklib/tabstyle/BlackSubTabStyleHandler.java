/*
 * Builds a two-level tab strip. The existing RadioGroup of top tabs stays as the container's first
 * child, and UpdateTabStyle adds below it an optional banner image, a divider and a row of sub-tab
 * buttons read from the item's parameter string. Each pager page is keyed by a top tab's data tag
 * and a sub tab's data tag joined with an underscore. GetTabInfo builds that page list, and
 * GetTabCheckedIndex and the sub-tab click listener map tabs to positions in it. Selections reach
 * the caller's Handler as message 20000007 carrying the combined key.
 */
package com.ralbezo.core.booklib.tabstyle;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.ralbezo.core.R;
import com.ralbezo.core.booklib.entity.TabInfo;
import com.ralbezo.core.booklib.entity.TabItemInfo;
import com.ralbezo.core.booklib.entity.sc.LinksInfo;
import com.ralbezo.core.booklib.entity.sc.TabBookListItem;
import com.alsazo.interfaces.IIndexDataItem;
import com.ralbezo.core.booklib.utility.DisplayUtil;
import com.ralbezo.core.booklib.utility.LeDuUtil;
import com.ralbezo.core.booklib.utility.imageloader.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @Description: 彩色双层Tab选项扩展样式  样式名：colorsubtab
 */
public class BlackSubTabStyleHandler implements ITabStyleHandler {

    /**
     * Colour strings for Color.parseColor, set only in UpdateTabStyle, so InitTabRadioButton,
     * SetRadioButtonCheckChange and SetCheckChange must run after it or they parse null and throw.
     */
    private String selectedcolor;
    private String unselectedcolor;
    private String linecolor;

    /**
     * Set by InitHandler and read by the sub-tab click listener, which null-checks the pager but
     * not info, so InitHandler must supply a TabInfo before any sub tab is clicked.
     */
    private ViewPager viewpager;
    private TabInfo info;

    @Override
    public String TabStyleName() {
        return "colorsubtab";
    }

    @Override
    public void UpdateTabStyle(Context ctx, LayoutInflater inflater, RelativeLayout rl, IIndexDataItem dataItem, Handler handler) {

        // The casts require rl to sit directly in a LinearLayout and dataItem to be a LinksInfo.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rl.getLayoutParams();
        LinksInfo item = (LinksInfo) dataItem;

        params.height = DisplayUtil.dip2px(ctx, 202);
        params.topMargin = DisplayUtil.dip2px(ctx, 10);
        params.gravity = Gravity.NO_GRAVITY;
        rl.setLayoutParams(params);

        // The first child of rl is taken as the top-level RadioGroup; rlout, which holds every
        // view this style adds, is placed below it.
        final RadioGroup rg = (RadioGroup) rl.getChildAt(0);
        RelativeLayout rlout = new RelativeLayout(ctx);
        RelativeLayout.LayoutParams _layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        _layoutParams.addRule(RelativeLayout.BELOW, rg.getId());
        rlout.setLayoutParams(_layoutParams);

        //加载顶部图片
        if (!item.getTagImage().equalsIgnoreCase("")) {
            ImageView iv = new ImageView(ctx);
            iv.setId(R.id.rl_Image_ID);
            ImageLoader loader = new ImageLoader(ctx, true);
            loader.loadImage(item.getTagImage(), iv);
            RelativeLayout.LayoutParams _layoutParamsImg = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            _layoutParamsImg.topMargin = DisplayUtil.dip2px(ctx, 10);
            iv.setLayoutParams(_layoutParamsImg);
            rlout.addView(iv);
        }

        LinearLayout rlbuttom = new LinearLayout(ctx);
        rlbuttom.setId(R.id.Bottom_Button_ID);
        rlbuttom.setOrientation(LinearLayout.HORIZONTAL);
        RelativeLayout.LayoutParams _layoutParamsBottom = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        _layoutParamsBottom.rightMargin = DisplayUtil.dip2px(ctx, 20);
        _layoutParamsBottom.leftMargin = DisplayUtil.dip2px(ctx, 20);
        _layoutParamsBottom.topMargin = DisplayUtil.dip2px(ctx, 10);
        _layoutParamsBottom.addRule(RelativeLayout.BELOW, R.id.rl_Image_ID);
        rlbuttom.setLayoutParams(_layoutParamsBottom);

        // The tag data is an &-separated parameter string; subtabstr holds the sub-tab captions
        // and subtabdatastr their data tags, paired by position, so subtabdatastr needs at least
        // as many comma-separated entries as subtabstr. An empty subtabstr still splits into one
        // empty entry and yields one blank button.
        HashMap<String, String> paras = LeDuUtil.GetPara(item.getTagPlusData(), "&");
        final String subtabstr = LeDuUtil.GetParaValue(paras, "subtabstr", "");
        final String[] subtabstrs = subtabstr.split(",");
        String subdatastr = LeDuUtil.GetParaValue(paras, "subtabdatastr", "");
        final String[] subdatastrs = subdatastr.split(",");
        LeDuUtil.GetParaValue(paras, "tabstyle", "");

        // Each value must be a colour Color.parseColor accepts, such as #RRGGBB; a missing or
        // malformed value makes the later parsing throw.
        selectedcolor = LeDuUtil.GetParaValue(paras, "selectedcolor", "");
        unselectedcolor = LeDuUtil.GetParaValue(paras, "unselectedcolor", "");
        linecolor = LeDuUtil.GetParaValue(paras, "linecolor", "");

        List<TabBookListItem> tabs = new ArrayList<TabBookListItem>();

        for (int i = 0; i < subtabstrs.length; i++) {
            TabBookListItem item1 = new TabBookListItem();
            item1.setTitle(subtabstrs[i]);
            item1.setTabType(subtabstrs[i]);
            tabs.add(item1);
            RadioButton rb = (RadioButton) inflater.inflate(R.layout.part_sc_part_green_tabitem, null);
            rb.setText(subtabstrs[i]);
            rb.setGravity(Gravity.CENTER);
            rb.setTextSize(14);
            rb.setTextColor(Color.parseColor(unselectedcolor));
            rb.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            rb.setPadding(0, 0, 0, DisplayUtil.dip2px(ctx, 6));
            // Zero width with weight 1 shares the row equally among sub tabs; the tag holds the
            // sub tab's data string, which forms the second half of the page key.
            LinearLayout.LayoutParams _layoutParamstg = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
            rb.setLayoutParams(_layoutParamstg);
            rb.setTag(subdatastrs[i]);
            rlbuttom.addView(rb);
            // On a sub-tab click, finds the checked top tab in rg, joins its tag and this button's
            // tag as top_sub, and moves the pager to the TabInfo item whose key matches
            // case-insensitively.
            rb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RadioButton rb = (RadioButton) v;
                    // CompoundButton toggles before calling the click listener, so this reads the
                    // state after the click.
                    boolean isChecked = rb.isChecked();
                    RadioButton tabrbselected = null;
                    // A checked top tab is required here; with none, tabrbselected stays null when
                    // its tag is read below.
                    for (int j = 0; j < rg.getChildCount(); j++) {
                        if (rg.getChildAt(j) instanceof RadioButton) {
                            RadioButton tabrb = (RadioButton) rg.getChildAt(j);
                            if (tabrb.isChecked())
                                tabrbselected = tabrb;
                        }
                    }
                    String tabselectdatastr = tabrbselected.getTag().toString();
                    String subtabselectdatastr = rb.getTag().toString();
                    // Keeps the last matching position and falls back to 0 when no key matches;
                    // with top tags a,b and sub tags x,y,z the keys run a_x to b_z, so b_y
                    // resolves to 4.
                    int index = 0;
                    for (int i = 0; i < info.getTabItems().size(); i++) {
                        if (info.getTabItems().get(i).getTabItemDataKey().equalsIgnoreCase(tabselectdatastr + "_" + subtabselectdatastr)) {
                            index = i;
                        }
                    }
                    if (viewpager != null) {
                        viewpager.setCurrentItem(index);
                    }
                    // The same combined key goes to the caller's Handler as message 20000007, the
                    // code every handler here uses for a selection.
                    Message msg2 = new Message();
                    msg2.what = 20000007;
                    msg2.obj = tabselectdatastr + "_" + subtabselectdatastr;
                    handler.sendMessage(msg2);


                    // The sub-tab row is a plain LinearLayout rather than a RadioGroup, so only
                    // SetCheckChange's styling marks one sub tab as current; other buttons keep
                    // their checked state.
                    SetCheckChange(ctx, rlbuttom, rb, isChecked);
                }
            });
        }

        // Starts with the first sub tab checked and styled; only child 0 passes the comparison.
        for (int i = 0; i < rlbuttom.getChildCount(); i++) {
            if (rlbuttom.getChildAt(i) instanceof RadioButton) {
                RadioButton rButton = (RadioButton) rlbuttom.getChildAt(i);
                if (rButton == rlbuttom.getChildAt(0)) {
                    rButton.setChecked(true);
                    SetCheckChange(ctx, rlbuttom, rButton, true);
                }
            }
        }

        // The divider is 1dp high with 10dp side margins; its BELOW rule is added after
        // setLayoutParams but on the same params object, so it still applies at layout.
        View view = new View(ctx);
        view.setBackgroundColor(Color.parseColor(linecolor));
        RelativeLayout.LayoutParams _layoutParamsline = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(ctx, 1));
        _layoutParamsline.setMargins(DisplayUtil.dip2px(ctx, 10), 0, DisplayUtil.dip2px(ctx, 10), 0);
        view.setLayoutParams(_layoutParamsline);
        _layoutParamsline.addRule(RelativeLayout.BELOW, R.id.Bottom_Button_ID);
        rlout.addView(view);
        rlout.addView(rlbuttom);

        // rlout becomes rl's second child, which SetRadioButtonCheckChange relies on when it looks
        // for the sub-tab row.
        rl.addView(rlout);
    }

    /**
     * Inflates a top-tab button with bottom-centred text and no background; its text colour needs
     * unselectedcolor from UpdateTabStyle.
     */
    @Override
    public RadioButton InitTabRadioButton(Context ctx, LayoutInflater inflater, RelativeLayout rl, LinksInfo item) {
        RadioButton rb = (RadioButton) inflater.inflate(R.layout.part_sc_part_green_tabitem, null);
        rb.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        rb.setPadding(0, 0, 0, DisplayUtil.dip2px(ctx, 2));
        rb.setTextColor(Color.parseColor(unselectedcolor));
        rb.setTextSize(15);
        rb.setBackgroundResource(0);

        return rb;
    }

    /**
     * When a top tab is checked it gets the btn_rb_bg background, whose first layer must be a
     * GradientDrawable, stroked 4dp in selectedcolor. It then selects the first sub tab: if rl
     * holds exactly the RadioGroup and rlout, it finds the sub-tab row, sends message 20000007
     * with key top_sub for that row's first button, and restyles the row. Any exception in that
     * lookup is caught and ignored.
     */
    @Override
    public void SetRadioButtonCheckChange(Context ctx, RelativeLayout rl, RadioButton rb, Boolean ischecked, IIndexDataItem item, Handler handler) {
        if (ischecked) {
            rb.setBackgroundResource(R.drawable.btn_rb_bg);
            LayerDrawable layerDrawable = (LayerDrawable) rb.getBackground();
            if (layerDrawable.getNumberOfLayers() >= 1) {
                GradientDrawable drawable1 = (GradientDrawable) layerDrawable.getDrawable(0);
                drawable1.setStroke(DisplayUtil.dip2px(ctx, 4), Color.parseColor(selectedcolor));
            }
            rb.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            rb.setTextColor(Color.parseColor(selectedcolor));
            try {
                if (rl.getChildCount() == 2 && rl.getChildAt(1) != null && rl.getChildAt(1) instanceof RelativeLayout) {
                    RelativeLayout rl2 = (RelativeLayout) rl.getChildAt(1);
                    for (int i = 0; i < rl2.getChildCount(); i++) {
                        // Of rlout's children only the sub-tab row is a LinearLayout; the banner
                        // and the divider are not.
                        if (rl2.getChildAt(i) instanceof LinearLayout && rl2.getChildCount() > 0 && ((LinearLayout) rl2.getChildAt(i)).getChildAt(0) instanceof RadioButton) {
                            RadioButton subrb = (RadioButton) ((LinearLayout) rl2.getChildAt(i)).getChildAt(0);
                            Message msg2 = new Message();
                            msg2.what = 20000007;
                            msg2.obj = rb.getTag().toString() + "_" + subrb.getTag().toString();
                            handler.sendMessage(msg2);
                            SetCheckChange(ctx, (LinearLayout) rl2.getChildAt(i), subrb, true);
                        }
                    }
                }
            } catch (Exception e) {
            }
        } else {
            rb.setBackgroundResource(0);
            rb.setTypeface(null);
            rb.setTextColor(Color.parseColor(unselectedcolor));
        }

    }

    /**
     * Restyles a sub-tab row around rb, matching buttons by tag case-insensitively. Buttons with a
     * different tag lose their background and get unselectedcolor, and the button with rb's tag
     * gets the selected look when ischecked is true or the unselected look otherwise. Buttons
     * without a tag are skipped, rb must carry a tag, and checked states are not changed.
     */
    public void SetCheckChange(Context ctx, LinearLayout rootrl, RadioButton rb, Boolean ischecked) {
        for (int i = 0; i < rootrl.getChildCount(); i++) {
            if (rootrl.getChildAt(i) instanceof RadioButton) {
                RadioButton otb = (RadioButton) rootrl.getChildAt(i);
                if (otb.getTag() != null) {
                    if (!otb.getTag().toString().equalsIgnoreCase(rb.getTag().toString())) {
                        otb.setBackgroundResource(0);
                        otb.setTextColor(Color.parseColor(unselectedcolor));
                    } else {
                        if (ischecked) {
                            rb.setTextColor(Color.parseColor(selectedcolor));
                            rb.setBackgroundResource(R.drawable.btn_rb_bg);
                            LayerDrawable layerDrawable = (LayerDrawable) rb.getBackground();
                            if (layerDrawable.getNumberOfLayers() >= 1) {
                                GradientDrawable drawable1 = (GradientDrawable) layerDrawable.getDrawable(0);
                                drawable1.setStroke(DisplayUtil.dip2px(ctx, 4), Color.parseColor(selectedcolor));
                            }
                        } else {
                            rb.setTextColor(Color.parseColor(unselectedcolor));
                            otb.setBackgroundResource(0);
                        }


                    }
                }
            }
        }
    }

    /**
     * Builds the pager's page table with one TabItemInfo per pair of top data tag from datastr and
     * sub data tag from subtabdatastr, keyed top_sub in top-major order; datastr a,b and
     * subtabdatastr x,y,z give a_x, a_y, a_z, b_x, b_y, b_z. tabdatapara is stored on the TabInfo.
     */
    @Override
    public TabInfo GetTabInfo(Context ctx, IIndexDataItem item) {
        LinksInfo linkitem = (LinksInfo) item;
        HashMap<String, String> paras = LeDuUtil.GetPara(linkitem.getTagPlusData(), "&");
        String datastr = LeDuUtil.GetParaValue(paras, "datastr", "");
        String[] datastrs = datastr.split(",");

        String subdatastr = LeDuUtil.GetParaValue(paras, "subtabdatastr", "");
        String[] subdatastrs = subdatastr.split(",");

        String tabdatapara = LeDuUtil.GetParaValue(paras, "tabdatapara", "");

        TabInfo info = new TabInfo();
        info.setTabDataPara(tabdatapara);
        for (int i = 0; i < datastrs.length; i++) {
            for (int j = 0; j < subdatastrs.length; j++) {
                TabItemInfo iinfo = new TabItemInfo();
                iinfo.setTabItemDataKey(datastrs[i] + "_" + subdatastrs[j]);
                info.getTabItems().add(iinfo);
            }
        }

        return info;
    }

    /**
     * Maps a selected top-tab key to the page of that tab's first sub tab by multiplying its
     * position by the sub-tab count; with three sub tabs, a key matching tabstrs[1] gives 3. The
     * last match wins, and 0 is returned when nothing matches or an exception is caught.
     */
    @Override
    public int GetTabCheckedIndex(Context ctx, String[] tabstrs, IIndexDataItem item, String selecteddatakey) {

        int index = 0;
        try {
            LinksInfo linkitem = (LinksInfo) item;
            HashMap<String, String> paras = LeDuUtil.GetPara(linkitem.getTagPlusData(), "&");

            String subdatastr = LeDuUtil.GetParaValue(paras, "subtabdatastr", "");
            String[] subdatastrs = subdatastr.split(",");
            for (int i = 0; i < tabstrs.length; i++) {
                if (tabstrs[i].equalsIgnoreCase(selecteddatakey)) {
                    index = i * subdatastrs.length;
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
