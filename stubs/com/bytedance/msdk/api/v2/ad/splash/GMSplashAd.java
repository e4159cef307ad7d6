// Stand-in for the GroMore ad SDK (not served by any registry): shows no ads.
package com.bytedance.msdk.api.v2.ad.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;

import java.util.ArrayList;
import java.util.List;

/** Every load fails: there is no ad to show. */
public class GMSplashAd {
    public GMSplashAd(Activity activity, String adUnitId) {
    }

    public void setAdSplashListener(GMSplashAdListener listener) {
    }

    public void loadAd(GMAdSlotSplash adSlot, GMSplashAdLoadCallback callback) {
        callback.onSplashAdLoadFail(new AdError(20005, "no ad"));
    }

    public void showAd(ViewGroup container) {
    }

    public List<Object> getAdLoadInfoList() {
        return new ArrayList<>();
    }

    public void destroy() {
    }
}
