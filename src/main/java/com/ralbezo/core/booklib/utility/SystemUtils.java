/*
 * Detects MIUI or Flyme and sets dark status-bar icons on them through reflection into vendor-only
 * classes, fields and methods. On any other system those lookups throw, and the setters return
 * false instead of failing.
 */
package com.ralbezo.core.booklib.utility;

import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 手机系统（MIUI / Flyme）相关工具类
 */
public class SystemUtils {

    /**
     * "sys_miui", "sys_flyme" or "sys_other".
     */
    public static String getPhoneSystem() {
        // getSystemProperty returns "" both when the property is unset and when reflection fails,
        // so only a non-empty MIUI version name counts as MIUI.
        if (!getSystemProperty("ro.miui.ui.version.name").equalsIgnoreCase("")) {
            return "sys_miui";
        }
        // Flyme is recognised by "flyme" in the build display string, in any letter case.
        if (Build.DISPLAY != null && Build.DISPLAY.toLowerCase().contains("flyme")) {
            return "sys_flyme";
        }
        return "sys_other";
    }

    private static String getSystemProperty(String key) {
        try {
            // SystemProperties is not public API, so it is reached by reflection. Any exception on
            // the way, such as a missing class or method, yields "".
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class);
            // The receiver is null because get is static; the "" passed in is the value returned
            // for an unset key.
            Object value = get.invoke(null, key, "");
            return value == null ? "" : value.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * MIUI 设置状态栏字体为深色（dark=true）。Returns false when the window has no MIUI flag.
     */
    public static boolean MIUISetStatusBarLightMode(Window window, boolean dark) {
        if (window == null) {
            return false;
        }
        try {
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            int darkModeFlag = field.getInt(layoutParams);
            Method setExtraFlags = window.getClass().getMethod("setExtraFlags", int.class, int.class);
            // The dark-mode flag is always passed as the second argument, while the value is
            // either the flag or 0, so a call with dark false turns the flag off rather than
            // leaving it unchanged.
            setExtraFlags.invoke(window, dark ? darkModeFlag : 0, darkModeFlag);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Flyme 设置状态栏字体为深色（dark=true）。Returns false when the window has no Flyme flag.
     */
    public static boolean FlymeSetStatusBarLightMode(Window window, boolean dark) {
        if (window == null) {
            return false;
        }
        try {
            WindowManager.LayoutParams lp = window.getAttributes();
            // These fields exist only in Meizu's window classes; anywhere else getDeclaredField
            // throws and the method returns false.
            Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            // The flag field is static, so it is read with a null instance.
            int bit = darkFlag.getInt(null);
            int value = meizuFlags.getInt(lp);
            // Only the dark-icon bit changes and the other Meizu flags are kept: with value 0b0100
            // and bit 0b0001, dark gives 0b0101 and light gives 0b0100 again.
            if (dark) {
                value |= bit;
            } else {
                value &= ~bit;
            }
            meizuFlags.setInt(lp, value);
            // The changed params take effect only once they are set back on the window.
            window.setAttributes(lp);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
