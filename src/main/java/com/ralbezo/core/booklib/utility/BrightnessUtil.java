/*
 * Reads the system brightness as a percentage and sets only the current window's brightness, from
 * either a percentage or a fraction, clamping both forms.
 */
package com.ralbezo.core.booklib.utility;

import android.app.Activity;
import android.provider.Settings;
import android.view.WindowManager;

/**
 * 阅读界面亮度工具类（只改当前窗口的亮度，不改系统设置）
 */
public class BrightnessUtil {

    /**
     * 系统亮度，换算为百分比（系统值 0~255，例如 255 得 99，128 得 50）。读取失败时为 60。
     */
    public static int getScreenBrightness(Activity activity) {
        int value = 60;
        try {
            int system = Settings.System.getInt(activity.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS);
            value = system * 100 / 256;
        } catch (Exception e) {
        }
        return value;
    }

    /**
     * 按百分比（阅读设置的亮度进度 0~100）设置窗口亮度，最低 10%。
     */
    public static void setBrightness(Activity activity, int brightness) {
        // Inputs at or below 10 become 10, so 5 gives 0.1f; above 100 the float overload caps the
        // value at 1.
        setBrightness(activity, (brightness <= 10 ? 10 : brightness) / 100.0f);
    }

    /**
     * 按比例（0~1，阅读配置中保存的亮度）设置窗口亮度。
     */
    public static void setBrightness(Activity activity, float brightness) {
        // A negative input, including the -1 the platform uses for no override, ends up as 0.01.
        if (brightness > 1f) {
            brightness = 1f;
        } else if (brightness < 0.01f) {
            brightness = 0.01f;
        }
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.screenBrightness = brightness;
        activity.getWindow().setAttributes(lp);
    }
}
