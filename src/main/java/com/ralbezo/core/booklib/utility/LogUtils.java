/*
 * Writes error-level log lines, logging a null message as the text "null".
 */
package com.ralbezo.core.booklib.utility;

import android.util.Log;

/**
 * 日志工具类
 */
public class LogUtils {

    public static void e(String tag, String msg) {
        Log.e(tag, msg == null ? "null" : msg);
    }
}
