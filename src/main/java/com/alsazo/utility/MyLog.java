/*
 * Logs errors, writing the text null for a null message.
 */
package com.alsazo.utility;

import android.util.Log;

/**
 * 日志输出
 */
public class MyLog {

	public static void e(String tag, String msg) {
		Log.e(tag, msg == null ? "null" : msg);
	}
}
