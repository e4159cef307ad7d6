package com.ralbezo.core.booklib.utility;

import android.content.Context;
import android.os.Build;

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
