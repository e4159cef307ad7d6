/*
 * Builds a View for one IIndexDataItem from a Context, CommandHelper, LayoutInflater and UI
 * Handler; HandlerName returns a name string.
 */
package com.alsazo.interfaces;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;

import com.alsazo.base.CommandHelper;

public interface IHandleIndexData {
	public String HandlerName();
	public View HandleIndexData(Context ctx, CommandHelper helper, LayoutInflater inflater, IIndexDataItem data,
			Handler uihandler);
}
