/*
 * Holds at most one interstitial ad at a time. loadAdWithCallback releases any earlier ad, builds
 * a new one for the unit and starts its load. Load results go only to the callback given in the
 * constructor. Once that callback fires, the caller reads the ad through getGMInterstitialFullAd.
 * The print methods log whichever ad is current, null included.
 */
package com.ralbezo.core.booklib.ad.manager;

import android.app.Activity;
import android.util.Log;

import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAd;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdLoadCallback;

/**
 * Loads one interstitial (full screen) ad of a unit through the ad SDK and hands the outcome to
 * the load callback.
 */
public class AdInterstitialFullManager {
    private static final String TAG = "AdInterstitialFullMgr";
    private Activity activity;
    private GMInterstitialFullAdLoadCallback loadCallback;
    private GMInterstitialFullAd mGMInterstitialFullAd;

    public AdInterstitialFullManager(Activity activity, GMInterstitialFullAdLoadCallback loadCallback) {
        this.activity = activity;
        this.loadCallback = loadCallback;
    }

    public GMInterstitialFullAd getGMInterstitialFullAd() {
        return mGMInterstitialFullAd;
    }

    public void loadAdWithCallback(String unitId) {
        // The earlier ad is destroyed before the field is overwritten; otherwise a reload would
        // drop the reference to it without destroying it.
        destroy();
        mGMInterstitialFullAd = new GMInterstitialFullAd(activity, unitId);
        mGMInterstitialFullAd.loadAd(loadCallback);
    }

    public void printLoadAdInfo() {
        Log.d(TAG, "interstitial ad loaded: " + mGMInterstitialFullAd);
    }

    public void printLoadFailAdnInfo() {
        Log.d(TAG, "interstitial ad load failed: " + mGMInterstitialFullAd);
    }

    public void printSHowAdInfo() {
        Log.d(TAG, "interstitial ad shown: " + mGMInterstitialFullAd);
    }

    /**
     * Nulling the field lets this run again harmlessly, including from the next load, and makes
     * getGMInterstitialFullAd return null instead of a destroyed ad.
     */
    public void destroy() {
        if (mGMInterstitialFullAd != null) {
            mGMInterstitialFullAd.destroy();
            mGMInterstitialFullAd = null;
        }
    }
}
