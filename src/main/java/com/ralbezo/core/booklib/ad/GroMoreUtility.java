package com.ralbezo.core.booklib.ad;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.view.ViewGroup;

import com.ralbezo.core.booklib.ad.type.InterstialAd;
import com.ralbezo.core.booklib.ad.type.SplashAd;
import com.ralbezo.core.booklib.ad.type.VideoAd;

/**
 * Requests the ads of each kind through their ad.type classes, which report to the handler.
 */
public class GroMoreUtility {
    private static final String TAG = "GroMoreUtility";
    private Activity activity;
    private Handler handler;

    public GroMoreUtility(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    public void loadSplashAd(ViewGroup layout, String unitId) {
        new SplashAd(activity, handler).loadSplashAd(layout, unitId);
    }

    public void loadInterstialAd(String unitId) {
        new InterstialAd(activity, handler).loadInterstialAd(unitId);
    }

    public void loadVideoAd(String unitId) {
        new VideoAd(activity, handler).loadViewoAd(unitId);
    }

    /**
     * Feed (native) ads: the ad SDK offers none here, so the container stays as it is.
     */
    public void loadFeedAd(ViewGroup layout, String unitId, int width, int height, boolean showclose) {
        Log.d(TAG, "no feed ad for " + unitId);
    }
}
