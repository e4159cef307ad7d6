/*
 * Takes a Context and existing RelativeLayout params and returns RelativeLayout params for a
 * floating view.
 */
package com.alsazo.interfaces;

import android.content.Context;
import android.widget.RelativeLayout;

public interface IHandleIndexFloatData {
	public RelativeLayout.LayoutParams setFloatLayoutParams(Context ctx, RelativeLayout.LayoutParams blparams);
}
