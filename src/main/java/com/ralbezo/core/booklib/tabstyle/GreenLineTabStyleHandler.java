/*
 * Builds the "greenlinetab" tab style: main tabs sit in a RadioGroup, and UpdateTabStyle adds a
 * second row of sub-tab buttons below it, with an optional image above that row, all read from the
 * item's &-separated tag data. GetTabInfo makes one pager item per main-key and sub-key pair,
 * keyed "main_sub", so the page of pair (i, j) is i times the sub-key count plus j, and
 * GetTabCheckedIndex uses the same arithmetic. A sub-tab click reads the checked main tab, finds
 * the matching page in info, moves viewpager and sends the combined key through the Handler.
 * InitHandler has to run before any sub-tab is clicked, because the click listener reads info
 * without a null check.
 */
package com.ralbezo.core.booklib.tabstyle;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class GreenLineTabStyleHandler implements ITabStyleHandler {

    /**
     * Set by InitHandler; the sub-tab click listener moves this pager only when it is non-null.
     */
    private ViewPager viewpager;

    /**
     * Pager items from GetTabInfo, set by InitHandler and searched by combined key on each sub-tab
     * click.
     */
    private TabInfo info;

    @Override
    public String TabStyleName() {
        // TabStyleHelper uses this name as the registry key for the handler.
        return "greenlinetab";
    }

    @Override
    public void UpdateTabStyle(final Context ctx, LayoutInflater inflater, RelativeLayout rl, IIndexDataItem dataItem, final Handler handler) {

        // The cast needs rl to sit inside a LinearLayout; the whole block gets a fixed height of
        // 225dp and a 5dp top margin.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rl.getLayoutParams();
        final LinksInfo item = (LinksInfo) dataItem;
        params.height = DisplayUtil.dip2px(ctx, 225);
        params.topMargin = DisplayUtil.dip2px(ctx, 5);
        params.gravity = Gravity.NO_GRAVITY;

        rl.setLayoutParams(params);
        // Child 0 of rl is taken to be the main-tab RadioGroup; the new container is placed below
        // it using its id.
        final RadioGroup rg = (RadioGroup) rl.getChildAt(0);
        RelativeLayout rlout = new RelativeLayout(ctx);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        layoutParams.addRule(RelativeLayout.BELOW, rg.getId());
        rlout.setLayoutParams(layoutParams);
        // The image is added only when the tag image string is non-empty; equalsIgnoreCase is
        // called on it, so a null value throws here.
        if (!item.getTagImage().equalsIgnoreCase("")) {
            ImageView iv = new ImageView(ctx);
            // This fixed id is the anchor that the sub-tab row below is laid out against.
            iv.setId(R.id.rl_Image_ID);
            ImageLoader loader = new ImageLoader(ctx, true);
            loader.loadImage(
                    item.getTagImage(),
                    iv);

            RelativeLayout.LayoutParams imgLayoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            imgLayoutParams.topMargin = DisplayUtil.dip2px(ctx, 15);
            iv.setLayoutParams(imgLayoutParams);
            rlout.addView(iv);
        }
        final LinearLayout rlbuttom = new LinearLayout(ctx);
        rlbuttom.setOrientation(LinearLayout.HORIZONTAL);
        RelativeLayout.LayoutParams bottomLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        // Places the sub-tab row under the image, with a 15dp top margin and a 10dp right margin.
        bottomLayoutParams.addRule(RelativeLayout.BELOW, R.id.rl_Image_ID);
        bottomLayoutParams.setMargins(0, DisplayUtil.dip2px(ctx, 15), DisplayUtil.dip2px(ctx, 10), 0);
        rlbuttom.setLayoutParams(bottomLayoutParams);

        // subtabstr gives the button titles and subtabdatastr their data keys, matched by
        // position; for example "A,B" and "a,b" give buttons A and B tagged a and b. subtabdatastr
        // needs at least as many entries as subtabstr, or the tag lookup below indexes past its
        // end. An empty subtabstr still splits into one empty entry, which makes one untitled
        // button.
        HashMap<String, String> paras = LeDuUtil.GetPara(item.getTagPlusData(), "&");
        String subtabstr = LeDuUtil.GetParaValue(paras, "subtabstr", "");
        String[] subtabstrs = subtabstr.split(",");

        String subdatastr = LeDuUtil.GetParaValue(paras, "subtabdatastr", "");
        String[] subdatastrs = subdatastr.split(",");

        List<TabBookListItem> tabs = new ArrayList<TabBookListItem>();
        for (int i = 0; i < subtabstrs.length; i++) {
            TabBookListItem tabItem = new TabBookListItem();
            tabItem.setTitle(subtabstrs[i]);
            tabItem.setTabType(subtabstrs[i]);
            tabs.add(tabItem);

            // Each sub-tab is a 67x30dp button with a 10dp left gap; its tag holds the data key
            // used by the click listener and by SetCheckChange.
            final RadioButton rb = (RadioButton) inflater.inflate(R.layout.part_sc_part_green_tabitem, null);
            rb.setText(subtabstrs[i]);
            rb.setGravity(Gravity.CENTER);
            rb.setTextSize(14);
            rb.setTextColor(Color.parseColor("#494949"));
            LinearLayout.LayoutParams tagLayoutParams = new LinearLayout.LayoutParams(DisplayUtil.dip2px(ctx, 67), DisplayUtil.dip2px(ctx, 30));
            tagLayoutParams.leftMargin = DisplayUtil.dip2px(ctx, 10);
            rb.setLayoutParams(tagLayoutParams);
            rb.setTag(subdatastrs[i]);
            rlbuttom.addView(rb);
            rb.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    RadioButton rb = (RadioButton) v;
                    //如果点击之后的状态
                    final boolean isChecked = rb.isChecked();

                    //获取RouterTabButton被选中的项
                    RadioButton tabrbselected = null;
                    // Finds the checked main tab; if more than one reports checked, the last one
                    // wins, and its tag is the main data key.
                    for (int j = 0; j < rg.getChildCount(); j++) {
                        if (rg.getChildAt(j) instanceof RadioButton &&
                                ((RadioButton) rg.getChildAt(j)).isChecked()) {
                            tabrbselected = (RadioButton) rg.getChildAt(j);
                        }
                    }

                    final String tabselectdatastr = tabrbselected.getTag().toString();
                    String subtabselectdatastr = rb.getTag().toString();

                    //寻找与选中数据对应的项
                    int index = 0;
                    // Builds the key "main_sub", for example "y_b", and looks it up among info's
                    // items in the order GetTabInfo created them. The last match wins, and page 0
                    // is used when nothing matches.
                    for (int i = 0; i < info.getTabItems().size(); i++) {
                        if (info.getTabItems().get(i).getTabItemDataKey().equalsIgnoreCase(tabselectdatastr + "_" + subtabselectdatastr)) {
                            index = i;
                        }
                    }

                    //ViewPager进行跳转
                    if (viewpager != null) {
                        viewpager.setCurrentItem(index);
                    }

                    //发送Handler通知
                    Message msg = new Message();
                    // Sends message code 20000007 to the Handler owner, carrying the same combined
                    // key that the pager items are keyed by.
                    msg.what = 20000007;
                    msg.obj = tabselectdatastr + "_" + subtabselectdatastr;
                    handler.sendMessage(msg);

                    //更新所有RadioButton的样式
                    SetCheckChange(ctx, rlbuttom, rb, isChecked);
                }
            });
        }

        //默认选中第一个子项
        for (int i = 0; i < rlbuttom.getChildCount(); i++) {
            if (rlbuttom.getChildAt(i) instanceof RadioButton) {
                RadioButton rButton = (RadioButton) rlbuttom.getChildAt(i);
                // Only child 0 passes this check, so the first sub-tab starts checked and
                // SetCheckChange paints every other sub-tab unchecked.
                if (rButton == rlbuttom.getChildAt(0)) {
                    rButton.setChecked(true);
                    SetCheckChange(ctx, rlbuttom, rButton, true);
                }
            }
        }
        // Adding rlout last gives rl exactly two children, the RadioGroup and then this container,
        // which is the layout SetRadioButtonCheckChange checks for.
        rlout.addView(rlbuttom);
        rl.addView(rlout);
    }

    @Override
    public RadioButton InitTabRadioButton(Context ctx, LayoutInflater inflater, RelativeLayout rl, LinksInfo item) {
        // Styles a main tab with its text centred at the bottom, an 8-pixel bottom padding and no
        // background until it is checked.
        RadioButton rb = (RadioButton) inflater.inflate(R.layout.part_sc_part_green_tabitem, null);

        rb.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        rb.setPadding(0, 0, 0, 8);
        rb.setTextColor(Color.parseColor("#1d1d1d"));
        rb.setTextSize(15);
        rb.setBackgroundResource(0);
        return rb;
    }

    @Override
    public void SetRadioButtonCheckChange(Context ctx, RelativeLayout rl, RadioButton rb, Boolean ischecked, IIndexDataItem item, Handler handler) {
        // Checking a main tab makes it bold green on bg_text. It then resets the sub-tab row to
        // its first button and announces the new combined key.
        if (ischecked) {
            rb.setBackgroundResource(R.mipmap.bg_text);
            rb.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            rb.setTextColor(Color.parseColor("#74c359"));
            try {
                // Runs only when rl has the two-child layout that UpdateTabStyle builds. It scans
                // the container for a LinearLayout whose first child is a RadioButton, which is
                // the sub-tab row; the image view does not match.
                if (rl.getChildCount() == 2 && rl.getChildAt(1) != null &&
                        rl.getChildAt(1) instanceof RelativeLayout) {
                    RelativeLayout rl2 = (RelativeLayout) rl.getChildAt(1);
                    for (int i = 0; i < rl2.getChildCount(); i++) {
                        if (rl2.getChildAt(i) instanceof LinearLayout &&
                                rl2.getChildCount() > 0 &&
                                ((LinearLayout) rl2.getChildAt(i)).getChildAt(0) instanceof RadioButton) {
                            RadioButton subrb = (RadioButton) ((LinearLayout) rl2.getChildAt(i)).getChildAt(0);

                            Message msg = new Message();
                            msg.what = 20000007;
                            // Joins the main tab's tag and the first sub-tab's tag into
                            // "main_sub", the same format the click listener and GetTabInfo use.
                            msg.obj = rb.getTag().toString() + "_" + subrb.getTag().toString();
                            handler.sendMessage(msg);

                            //更新所有RadioButton的样式
                            SetCheckChange(ctx, (LinearLayout) rl2.getChildAt(i), subrb, true);
                        }
                    }
                }
            } catch (Exception ex) {

            }
        } else {
            // An unchecked main tab loses its background and bold face and turns gray.
            rb.setBackgroundResource(0);
            rb.setTypeface(null);
            rb.setTextColor(Color.parseColor("#494949"));
        }

    }

    /**
     * Repaints one row of buttons. A button whose tag equals rb's tag (ignoring case) gets rb's
     * checked or unchecked look, and every other tagged button gets the unchecked look. Untagged
     * buttons are skipped, and rb itself must carry a tag.
     */
    public void SetCheckChange(Context ctx, final LinearLayout rootrl, RadioButton rb, Boolean ischecked) {
        for (int i = 0; i < rootrl.getChildCount(); i++) {
            if (rootrl.getChildAt(i) instanceof RadioButton) {
                RadioButton otb = (RadioButton) rootrl.getChildAt(i);
                if (otb.getTag() == null) {
                    continue;
                }
                if (otb.getTag().toString().equalsIgnoreCase(rb.getTag().toString())) {
                    if (ischecked) {
                        rb.setBackgroundResource(R.drawable.rb_checked_bg);
                        rb.setTextColor(ctx.getResources().getColor(R.color.white_color));
                    } else {
                        rb.setBackgroundResource(R.drawable.rb_unchecked_bg);
                        rb.setTextColor(Color.parseColor("#6d6d6d"));
                    }
                } else {
                    otb.setBackgroundResource(R.drawable.rb_unchecked_bg);
                    otb.setTextColor(Color.parseColor("#6d6d6d"));
                }
            }
        }
    }

    @Override
    public TabInfo GetTabInfo(Context ctx, IIndexDataItem item) {
        // Makes the pager items as the cross product of datastr and subtabdatastr, with the main
        // key in the outer loop. For example, "x,y" and "a,b" give x_a, x_b, y_a, y_b, so y_b is
        // index 3. tabdatapara is copied unchanged.
        LinksInfo linkitem = (LinksInfo) item;
        HashMap<String, String> paras = LeDuUtil.GetPara(linkitem.getTagPlusData(), "&");
        String datastr = LeDuUtil.GetParaValue(paras, "datastr", "");
        String[] datastrs = datastr.split(",");
        String subdatastr =  LeDuUtil.GetParaValue(paras, "subtabdatastr", "");
        String[] subdatastrs = subdatastr.split(",");
        String tabdatapara=LeDuUtil.GetParaValue(paras,"tabdatapara","");
        TabInfo info=new TabInfo();
        info.setTabDataPara(tabdatapara);
        for(int i=0;i<datastrs.length;i++)
        {
            for(int j=0;j<subdatastrs.length;j++)
            {
                TabItemInfo iinfo=new TabItemInfo();
                iinfo.setTabItemDataKey(datastrs[i]+"_"+subdatastrs[j]);
                info.getTabItems().add(iinfo);
            }
        }
        return info;
    }

    @Override
    public int GetTabCheckedIndex(Context ctx, String[] tabdatastrs, IIndexDataItem item, String selecteddatakey) {
        // Returns the first page of the matching main key, which is its position times the sub-key
        // count. For example, with keys x,y, sub keys a,b and y selected, the result is 2, the
        // index of y_a. The last match wins, and 0 is returned when nothing matches or an
        // exception is caught. This agrees with GetTabInfo only when tabdatastrs lists the main
        // keys in datastr's order.
        int index = 0;
        try {
            LinksInfo linkitem = (LinksInfo) item;
            HashMap<String, String> paras = LeDuUtil.GetPara(linkitem.getTagPlusData(), "&");
            String subdatastr = LeDuUtil.GetParaValue(paras, "subtabdatastr", "");
            String[] subdatastrs = subdatastr.split(",");
            for (int i = 0; i < tabdatastrs.length; i++) {
                if (tabdatastrs[i].equalsIgnoreCase(selecteddatakey)) {
                    index = i * subdatastrs.length;
                }
            }
        } catch (Exception ex) {
        }
        return index;
    }

    @Override
    public void InitHandler(Context ctx, ViewPager pager, TabInfo tabinfo) {
        // Stores the pager and items that the sub-tab click listener later reads.
        viewpager = pager;
        info = tabinfo;
    }
}
