/*
 * Converts dp and sp to pixels with the context's display metrics and reads the screen and
 * status-bar sizes. The int converters add 0.5 before the cast to round, while convertDpToPixel
 * keeps the fraction.
 */
package com.ralbezo.core.booklib.utility;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸、单位换算工具类
 */
public class DisplayUtil {

    // 根据手机分辨率从dp转成px
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // The 0.5 rounds non-negative values to the nearest pixel: at density 2.75, 10 dp gives
        // 27.5 + 0.5 = 28.0, so 28. The cast truncates toward zero, so a negative value does not
        // round the same way.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 将sp值转换为px值，保证文字大小不变
     */
    public static int sp2px(Context context, float spValue) {
        // scaledDensity includes the user's font-size setting, so the same sp gives more pixels
        // when larger text is chosen.
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    /**
     * Unrounded dp to px, for drawing on a canvas.
     */
    public static float convertDpToPixel(Context context, float dp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // 160 dpi is the baseline at which 1 dp is 1 px: at 480 dpi, 10 dp gives 10 * 3.0 = 30.0.
        return dp * (metrics.densityDpi / 160f);
    }

    // 屏幕宽度（像素）
    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    // 屏幕高度（像素）
    public static int getHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenHeight(Context context) {
        return getHeight(context);
    }

    /**
     * Same as getScreenHeight; both spellings are called.
     */
    public static int getSceenHeight(Context context) {
        return getHeight(context);
    }

    /**
     * 状态栏高度，取系统的 status_bar_height，没有时为0
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        // getIdentifier returns 0 when the framework has no such dimension, which keeps result at
        // 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
}
