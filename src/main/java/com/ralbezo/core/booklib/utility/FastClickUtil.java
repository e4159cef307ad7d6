/*
 * Filters repeated taps: isFastDoubleClick returns true within 800 ms of the last accepted call,
 * and only accepted calls update the shared timestamp.
 */
package com.ralbezo.core.booklib.utility;

/**
 * FastClickUtil 连续点击的时间间隔。 isonclick是否点击
 */
public class FastClickUtil {
    private static long lastClickTime;
    public static boolean isonclick=true;

    public static boolean isonclick() {
        return isonclick;
    }

    public static void setIsonclick(boolean isonclick) {
        FastClickUtil.isonclick = isonclick;
    }

    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        long delettime = 800;
        // A rejected tap doesn't reset the clock, so taps every 500 ms pass every other time.
        if (0 < timeD && timeD < delettime) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
