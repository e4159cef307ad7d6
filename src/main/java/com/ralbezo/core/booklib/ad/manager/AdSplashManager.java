/*
 * Keeps at most one splash ad. loadSplashAd destroys any earlier ad, creates one for the unit and
 * attaches the show listener. It then requests an image the size of the real screen with a 3000
 * timeout and starts the load, whose result goes to the load callback. After that callback,
 * getSplashAd gives the ad to display. printInfo logs its per-source load info, and destroy
 * releases it.
 */
package com.ralbezo.core.booklib.ad.manager;

import android.app.Activity;
import android.util.Log;

import com.ralbezo.core.booklib.utility.DisplayUtility;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAd;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdListener;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;

/**
 * Loads one splash ad of a unit through the ad SDK and hands the outcome to the load callback;
 * the show listener goes to the ad itself.
 */
public class AdSplashManager {
    private static final String TAG = "AdSplashManager";
    private Activity activity;
    private GMSplashAdLoadCallback loadCallback;
    private GMSplashAdListener adListener;
    private GMSplashAd mSplashAd;

    public AdSplashManager(Activity activity, boolean isBaiduSplashAd, GMSplashAdLoadCallback loadCallback, GMSplashAdListener adListener) {
        this.activity = activity;
        this.loadCallback = loadCallback;
        this.adListener = adListener;
    }

    public GMSplashAd getSplashAd() {
        return mSplashAd;
    }

    public void loadSplashAd(String unitId) {
        destroy();
        mSplashAd = new GMSplashAd(activity, unitId);
        // A fresh ad object is made on every load, so the listener must be attached again each
        // time, and before loadAd, for this ad's events to reach it.
        mSplashAd.setAdSplashListener(adListener);
        // The requested image size is the screen's real width and height as DisplayUtility reports
        // them for this activity.
        GMAdSlotSplash adSlot = new GMAdSlotSplash.Builder()
                .setImageAdSize(DisplayUtility.getScreenRealWidth(activity), DisplayUtility.getScreenRealHeight(activity))
                .setTimeOut(3000)
                .build();
        mSplashAd.loadAd(adSlot, loadCallback);
    }

    public void printInfo() {
        // Nothing is logged before the first load or after destroy, because the ad is null then.
        if (mSplashAd != null) {
            Log.d(TAG, "ad load infos: " + mSplashAd.getAdLoadInfoList());
        }
    }

    public void destroy() {
        if (mSplashAd != null) {
            mSplashAd.destroy();
            mSplashAd = null;
        }
    }
}
