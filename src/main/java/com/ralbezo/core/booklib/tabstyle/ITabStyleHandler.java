package com.ralbezo.core.booklib.tabstyle;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.ralbezo.core.booklib.entity.TabInfo;
import com.ralbezo.core.booklib.entity.sc.LinksInfo;
import com.alsazo.interfaces.IIndexDataItem;

/**
 * Tab栏样式处理接口: one implementation per tab style name, looked up by TabStyleHelper.
 */
public interface ITabStyleHandler {

    /**
     * 样式名
     */
    String TabStyleName();

    /**
     * 更新Tab栏整体样式
     */
    void UpdateTabStyle(Context ctx, LayoutInflater inflater, RelativeLayout rl, IIndexDataItem item, Handler handler);

    /**
     * 创建一个Tab标签按钮
     */
    RadioButton InitTabRadioButton(Context ctx, LayoutInflater inflater, RelativeLayout rl, LinksInfo item);

    /**
     * Tab标签选中状态变化
     */
    void SetRadioButtonCheckChange(Context ctx, RelativeLayout rl, RadioButton rb, Boolean ischecked, IIndexDataItem item, Handler handler);

    /**
     * 获取保存的Tab结构，没有时返回null
     */
    TabInfo GetTabInfo(Context ctx, IIndexDataItem item);

    /**
     * 根据数据键获取选中的Tab下标
     */
    int GetTabCheckedIndex(Context ctx, String[] tabdatastrs, IIndexDataItem item, String selecteddatakey);

    /**
     * 初始化处理类(Tab对应的翻页视图及Tab结构)
     */
    void InitHandler(Context ctx, ViewPager pager, TabInfo tabinfo);
}
