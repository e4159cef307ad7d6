package com.ralbezo.core.booklib.utility;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * The app helpers of LeDuUtil (media code, version name, ...) under the name the MVP screens use,
 * with the channel and start tag of the MVP application.
 */
public class LeDuUtility extends LeDuUtil {

    /**
     * The UMENG_CHANNEL meta-data of the application, or "" when it has none.
     */
    public static String getChannelUmeng(Context ctx) {
        try {
            ApplicationInfo info = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get("UMENG_CHANNEL") != null) {
                return String.valueOf(info.metaData.get("UMENG_CHANNEL"));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    /**
     * A new start tag: a timestamp with random characters, unique per install.
     */
    public static String getstarttag() {
        return getUniqueString();
    }

    /**
     * Whether the process of packageName runs: 0 not running, 1 in the foreground, 2 in the
     * background.
     */
    public static int isAppAlive(Context context, String packageName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null || am.getRunningAppProcesses() == null) {
            return 0;
        }
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.processName.equals(packageName)) {
                return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND ? 1 : 2;
            }
        }
        return 0;
    }

    /**
     * The vendor push service of a device brand: "huawei", "xiaomi", "vivo" or "oppo" (their
     * sub-brands included), else "".
     */
    public static String getpushprovider(String brand) {
        String b = brand == null ? "" : brand.toLowerCase();
        if (b.equals("huawei") || b.equals("honor")) {
            return "huawei";
        } else if (b.equals("xiaomi") || b.equals("redmi")) {
            return "xiaomi";
        } else if (b.equals("vivo") || b.equals("iqoo")) {
            return "vivo";
        } else if (b.equals("oppo") || b.equals("realme") || b.equals("oneplus")) {
            return "oppo";
        }
        return "";
    }

    /**
     * The full URL of a signed request path (SignUtility.GetRequestParams) in one API group
     * ("user", "book", "sc", "ad"): the same URL RetrofitClient's APIService builds from it.
     */
    public static String getcommonRequestUrl(Context ctx, String apiname, Boolean needsign, String params) {
        return ctx.getApplicationContext().getString(com.ralbezo.core.R.string.base_url) + apiname + "/" + params;
    }
}
