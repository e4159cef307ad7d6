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
}
