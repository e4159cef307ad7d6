// Stand-in for the GroMore ad SDK (not served by any registry): shows no ads.
package com.bytedance.msdk.api.v2.ad.interstitialFull;

import android.app.Activity;

import com.bytedance.msdk.api.AdError;

/** Every load fails: there is no ad to show. */
public class GMInterstitialFullAd {
    public GMInterstitialFullAd(Activity activity, String adUnitId) {
    }

    public void loadAd(GMInterstitialFullAdLoadCallback callback) {
        callback.onInterstitialFullLoadFail(new AdError(20005, "no ad"));
    }

    public boolean isReady() {
        return false;
    }

    public void setAdInterstitialFullListener(GMInterstitialFullAdListener listener) {
    }

    public void showAd(Activity activity) {
    }

    public void destroy() {
    }
}
