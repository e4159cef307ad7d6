/*
 * Reacts to package-added broadcasts: it takes the installed package name from the intent's data
 * URI, looks up the stored download record with that package name and reads its push id from it.
 */
package com.ralbezo.core.booklib.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alsazo.entity.DownInfo;

/**
 * 软件安装事件
 */
public class ApkInstallReceiver extends BroadcastReceiver {
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Only the package-added action is handled; for every other action the body is skipped and
        // nothing is done.
        boolean isinstalled = action
                .equals(Intent.ACTION_PACKAGE_ADDED);
        String packetname = "";
        try {
            if (isinstalled) {
                // For a package URI the scheme-specific part is the bare package name.
                packetname = intent.getData().getSchemeSpecificPart();
                if (packetname != null && !packetname.equalsIgnoreCase("")) {
                    // Stays empty when no record matches the package name.
                    String temppushid = "";
                    DownInfo downinfo = DownInfo.GetDownInfoByPackageName(context, packetname);
                    if (downinfo != null) {
                        downinfo.getDownType();
                        temppushid = downinfo.getPushid();
                    }
                    if (!temppushid.equalsIgnoreCase("")) {
                    }
                }
            }
        } catch (Exception e) {
        }
    }
}
