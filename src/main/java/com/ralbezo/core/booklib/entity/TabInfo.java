/*
 * Tab items, selected index and data parameter of a paged view.
 */
package com.ralbezo.core.booklib.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 分页tab的信息：tab项列表、当前选中的tab和取tab数据的参数
 */
public class TabInfo {
    /**
     * Created once and has no setter. The getter hands out this same list, so callers fill and
     * change it in place.
     */
    private List<TabItemInfo> TabItems = new ArrayList<TabItemInfo>();
    /**
     * Index into TabItems, starting at the first tab; it is not checked against the list size
     * here.
     */
    private int SelectTabIndex = 0;
    private String TabDataPara = "";

    public List<TabItemInfo> getTabItems() {
        return TabItems;
    }

    public int getSelectTabIndex() {
        return SelectTabIndex;
    }

    public void setSelectTabIndex(int selectTabIndex) {
        SelectTabIndex = selectTabIndex;
    }

    public String getTabDataPara() {
        return TabDataPara;
    }

    public void setTabDataPara(String tabDataPara) {
        TabDataPara = tabDataPara;
    }
}
