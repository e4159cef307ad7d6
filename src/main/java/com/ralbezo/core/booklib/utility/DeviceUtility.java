package com.ralbezo.core.booklib.utility;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * 设备信息：设备号、品牌、型号、系统版本
 */
public class DeviceUtility {

    /**
     * The device ID, or "" when it cannot be read.
     */
    public static String getIMEI(Context context) {
        return LeDuUtil.GetIMEI(context);
    }

    /**
     * Same as getIMEI; both spellings are called.
     */
    public static String getImei(Context context) {
        return getIMEI(context);
    }

    /**
     * The system's ANDROID_ID, or "" when there is none.
     */
    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }
}
