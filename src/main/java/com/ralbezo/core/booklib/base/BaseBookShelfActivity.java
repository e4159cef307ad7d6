package com.ralbezo.core.booklib.base;

/**
 * 带侧滑菜单的书架页（BookShelfActivity）的基类：和其他页面一样接收应用通知与支付结果
 */
public abstract class BaseBookShelfActivity extends BasePushActivity {
}
