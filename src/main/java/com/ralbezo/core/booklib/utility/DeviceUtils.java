/*
 * Reports the screen orientation from the context's current configuration; both checks read the
 * same value, so an orientation that is neither landscape nor portrait makes each return false.
 */
package com.ralbezo.core.booklib.utility;

import android.content.Context;
import android.content.res.Configuration;

/**
 * 设备相关工具类
 */
public class DeviceUtils {

    /**
     * 是否横屏
     */
    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * 是否竖屏
     */
    public static boolean isPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }
}
