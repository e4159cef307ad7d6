/*
 * One tab of a tab book list. The title and type default to the values below, and there is no
 * button until one is set.
 */
package com.ralbezo.core.booklib.entity.sc;

import android.widget.RadioButton;

/**
 * tab书籍列表的一个tab：标题、类型和对应的按钮
 */
public class TabBookListItem {

    private String title = "推荐";
    /**
     * Null until a view assigns its RadioButton, so readers must check it first.
     */
    private RadioButton tabRadioButton = null;
    private String tabType = "buy";

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public RadioButton getTabRadioButton() {
        return tabRadioButton;
    }

    public void setTabRadioButton(RadioButton tabRadioButton) {
        this.tabRadioButton = tabRadioButton;
    }

    public String getTabType() {
        return tabType;
    }

    public void setTabType(String tabType) {
        this.tabType = tabType;
    }
}
