/*
 * Keeps at most one rewarded video ad. loadAdWithCallback destroys any earlier ad, creates one for
 * the unit, describes the slot with a fixed reward and the caller's orientation, and starts the
 * load. The result reaches only the constructor's callback, after which getGMRewardAd gives the ad
 * to show. The print methods log the current ad, and destroy releases it.
 */
package com.ralbezo.core.booklib.ad.manager;

import android.app.Activity;
import android.util.Log;

import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;

/**
 * Loads one rewarded video of a unit through the ad SDK and hands the outcome to the load
 * callback.
 */
public class AdRewardManager {
    private static final String TAG = "AdRewardManager";
    private Activity activity;
    private GMRewardedAdLoadCallback loadCallback;
    private GMRewardAd mGMRewardAd;

    public AdRewardManager(Activity activity, GMRewardedAdLoadCallback loadCallback) {
        this.activity = activity;
        this.loadCallback = loadCallback;
    }

    public GMRewardAd getGMRewardAd() {
        return mGMRewardAd;
    }

    public void loadAdWithCallback(String unitId, int orientation) {
        destroy();
        mGMRewardAd = new GMRewardAd(activity, unitId);
        // The reward name and the amount 3 are fixed here, so every unit loaded through this
        // manager requests the same reward. Only the orientation comes from the caller, and it is
        // passed through unchanged.
        GMAdSlotRewardVideo adSlot = new GMAdSlotRewardVideo.Builder()
                .setRewardName("金币")
                .setRewardAmount(3)
                .setOrientation(orientation)
                .build();
        mGMRewardAd.loadAd(adSlot, loadCallback);
    }

    public void printLoadAdInfo() {
        Log.d(TAG, "reward ad loaded: " + mGMRewardAd);
    }

    public void printLoadFailAdnInfo() {
        Log.d(TAG, "reward ad load failed: " + mGMRewardAd);
    }

    public void printSHowAdInfo() {
        Log.d(TAG, "reward ad shown: " + mGMRewardAd);
    }

    /**
     * Setting the field to null after destroy means repeated calls, and the destroy at the start
     * of each load, do nothing once the ad is gone.
     */
    public void destroy() {
        if (mGMRewardAd != null) {
            mGMRewardAd.destroy();
            mGMRewardAd = null;
        }
    }
}
