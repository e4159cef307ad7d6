/*
 * Supplies only the two standard view constructors; all drawing and progress handling come from
 * CustomProgress.
 */
package com.alsazo.widget.progress;

import android.content.Context;
import android.util.AttributeSet;

import com.ralbezo.core.booklib.widget.progress.CustomProgress;

/**
 * 书币券使用进度的圆弧（0–100），画法同程序的圆环进度控件
 */
public class ArcProgress extends CustomProgress {

	public ArcProgress(Context context) {
		super(context);
	}

	public ArcProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
