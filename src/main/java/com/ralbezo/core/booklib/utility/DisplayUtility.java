package com.ralbezo.core.booklib.utility;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

/**
 * DisplayUtil's screen measures under the name the MVP screens use.
 */
public class DisplayUtility extends DisplayUtil {

    // 根据手机分辨率从px转成dp
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * The whole display's width in pixels, bars included.
     */
    public static int getScreenRealWidth(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        return metrics.widthPixels;
    }

    /**
     * The whole display's height in pixels, bars included.
     */
    public static int getScreenRealHeight(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        return metrics.heightPixels;
    }
}
