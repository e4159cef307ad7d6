/*
 * One tab's data key and its loaded page index, both with setters.
 */
package com.ralbezo.core.booklib.entity;

/**
 * 一个tab项：取数据的key和已经加载到的页码（0为还没有加载）
 */
public class TabItemInfo {
    private String TabItemDataKey = "";
    /**
     * Boxed Integer, so the setter can store null, and a caller that unboxes it would then throw.
     */
    private Integer TabItemPageIndex = 0;

    public String getTabItemDataKey() {
        return TabItemDataKey;
    }

    public void setTabItemDataKey(String tabItemDataKey) {
        TabItemDataKey = tabItemDataKey;
    }

    public Integer getTabItemPageIndex() {
        return TabItemPageIndex;
    }

    public void setTabItemPageIndex(Integer tabItemPageIndex) {
        TabItemPageIndex = tabItemPageIndex;
    }
}
