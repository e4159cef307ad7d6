package com.ralbezo.core.booklib.ad.config;

import android.content.Context;

import com.ralbezo.core.R;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;

/**
 * Starts the ad SDK once per process with the app's gromore_appid.
 */
public class GMAdManagerHolder {
    private static boolean sInit;

    public static void init(Context context) {
        if (sInit) {
            return;
        }
        GMMediationAdSdk.initialize(context.getApplicationContext(), context.getString(R.string.gromore_appid));
        sInit = true;
    }
}
