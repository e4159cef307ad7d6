/*
 * Adds no behaviour to DrawerLayout; each constructor passes straight to the matching superclass
 * one.
 */
package com.ralbezo.core.booklib.widget.slidingmenu;

import android.content.Context;
import android.util.AttributeSet;

import androidx.drawerlayout.widget.DrawerLayout;

/**
 * 书架的侧滑菜单布局（activity_bookshelf的根布局）
 */
public class MyDrawerLayout extends DrawerLayout {

    public MyDrawerLayout(Context context) {
        super(context);
    }

    public MyDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyDrawerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
