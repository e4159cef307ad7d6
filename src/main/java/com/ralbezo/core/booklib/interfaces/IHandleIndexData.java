/*
 * Each implementation names itself through HandlerName and turns one IIndexDataItem into a View in
 * HandleIndexData. It is given a context, a CommandHelper, an inflater and the Handler passed as
 * uihandler.
 */
package com.ralbezo.core.booklib.interfaces;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;

import com.alsazo.interfaces.IIndexDataItem;
import com.ralbezo.core.booklib.base.CommandHelper;

/**
 * 页面数据的一种显示模块：HandlerName为模块名，HandleIndexData由数据项生成界面
 */
public interface IHandleIndexData {
    public String HandlerName();

    public View HandleIndexData(Context ctx, CommandHelper helper, LayoutInflater inflater, IIndexDataItem data,
            Handler uihandler);
}
