/*
 * Builds a tab-switched page area from plus data that lists tab titles and data keys as parallel
 * comma lists. A tab style handler, chosen by the "tabstyle" parameter, supplies the TabInfo, or
 * one is built from the data keys. One empty vertical LinearLayout page is created per tab item
 * and handed to the pager adapter. The TabInfo is then posted to the callback Handler so that
 * whoever receives it can fill the pages.
 */
package com.ralbezo.core.booklib.handleindexdata.handler;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ralbezo.core.R;
import com.ralbezo.core.booklib.adapter.TabListGuidePagerAdapter;
import com.ralbezo.core.booklib.base.CommandHelper;
import com.ralbezo.core.booklib.entity.TabInfo;
import com.ralbezo.core.booklib.entity.TabItemInfo;
import com.ralbezo.core.booklib.entity.sc.LinksInfo;
import com.ralbezo.core.booklib.entity.sc.TabBookListItem;
import com.ralbezo.core.booklib.interfaces.IHandleIndexData;
import com.alsazo.interfaces.IIndexDataItem;
import com.ralbezo.core.booklib.tabstyle.ITabStyleHandler;
import com.ralbezo.core.booklib.tabstyle.TabStyleHelper;
import com.ralbezo.core.booklib.utility.LeDuUtil;
import com.ralbezo.core.booklib.widget.viewpager.CustomViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BlankTabListHandler implements IHandleIndexData {
    @Override
    public String HandlerName() {
        return "v4.blanktablist";
    }

    @Override
    public View HandleIndexData(final Context ctx, final CommandHelper helper, LayoutInflater inflater, IIndexDataItem dataitem, Handler callback) {
        View view = null;
        if (!(dataitem instanceof LinksInfo)) return view;
        final LinksInfo linkitem = (LinksInfo) dataitem;
        view = inflater.inflate(R.layout.part_sc_part_tablist, null);
        List<TabBookListItem> tabs = new ArrayList<>();
        // Empty plus data gives no view at all, so the caller gets null rather than an empty
        // pager.
        if (linkitem.getTagPlusData().equalsIgnoreCase("")) return null;
        final HashMap<String, String> paras = LeDuUtil.GetPara(linkitem.getTagPlusData(), "&");
        String tabstr = LeDuUtil.GetParaValue(paras, "tabstr", "");
        String datastr = LeDuUtil.GetParaValue(paras, "datastr", "");
        String tabstyle = LeDuUtil.GetParaValue(paras, "tabstyle", "");

        // Titles and data keys pair up by position: "A,B" with "x,y" gives tabs A→x and B→y. Three
        // titles with two keys fail the length check below and return null.
        String[] tabstrs = tabstr.split(",");
        String[] datastrs = datastr.split(",");
        final String tabdatapara = LeDuUtil.GetParaValue(paras, "tabdatapara", "");
        if (tabstrs == null || datastrs == null || tabstrs.length <= 0 || datastrs.length <= 0 || tabstrs.length != datastrs.length)
            return null;
        for (int i = 0; i < tabstrs.length; i++) {
            TabBookListItem item = new TabBookListItem();
            item.setTitle(tabstrs[i]);
            item.setTabType(datastrs[i]);
            tabs.add(item);
        }

        final CustomViewPager guidepages = view.findViewById(R.id.tablist_guidePages);

        final RelativeLayout rl = view.findViewById(R.id.tab_rl);
        // The layout's own tab row is hidden, so tab display is left to the style handler set up
        // through InitHandler.
        rl.setVisibility(View.GONE);

        {
            List<View> viewPages = new ArrayList<>();
            TabStyleHelper tabhelper = new TabStyleHelper(ctx);
            ITabStyleHandler tabhandler = tabhelper.GetTabStyleHandler(ctx, tabstyle);
            TabInfo info = tabhandler.GetTabInfo(ctx, dataitem);
            // The fallback TabInfo carries tabdatapara and one TabItemInfo per data key, in the
            // order given.
            if (info == null) {
                //如果找不到对应的 配置
                info = new TabInfo();
                info.setTabDataPara(tabdatapara);
                for (String dstr : datastrs) {
                    TabItemInfo iinfo = new TabItemInfo();
                    iinfo.setTabItemDataKey(dstr);
                    info.getTabItems().add(iinfo);
                }
            }
            tabhandler.InitHandler(ctx, guidepages, info);
            for (TabItemInfo info1 : info.getTabItems()) {
                LinearLayout ll = new LinearLayout(ctx);
                ll.setOrientation(LinearLayout.VERTICAL);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                ll.setLayoutParams(params);
                viewPages.add(ll);
            }

            // The page count follows info.getTabItems(), which may come from the style handler
            // rather than from datastrs.
            guidepages.setAdapter(new TabListGuidePagerAdapter().Init(ctx, viewPages));

            Message msg = new Message();
            msg.what = 20000009;
            msg.obj = info;
            // Sending at the front of the queue makes this message run before messages already
            // pending on the callback's looper.
            callback.sendMessageAtFrontOfQueue(msg);
        }

        return view;
    }
}
