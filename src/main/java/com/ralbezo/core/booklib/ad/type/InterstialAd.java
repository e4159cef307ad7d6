/*
 * Loads one interstitial full-screen ad for a given unit id and shows it as soon as the SDK
 * reports it cached. loadInterstialAd first builds the display listener, then initAdLoader creates
 * the manager whose load callback drives the rest. Load success and failure only log, while the
 * cached callback calls showInterFullAd, which attaches the display listener and shows the ad on
 * the stored activity. The caller's handler hears only from the display listener, so a load
 * failure or a caught exception posts no message at all.
 */
package com.ralbezo.core.booklib.ad.type;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.ralbezo.core.booklib.ad.manager.AdInterstitialFullManager;
import com.ralbezo.core.booklib.utility.Constant;
import com.bytedance.msdk.adapter.util.Logger;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdListener;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdLoadCallback;

import java.util.Map;

/**
 * 插屏广告逻辑
 *
 */
public class InterstialAd {
		
	private static final String TAG = "TMediationSDK_DEMO_" + InterstialAd.class.getSimpleName();
	/**
	 * Replaced on every loadInterstialAd call; the load callbacks read this field rather than a
	 * captured copy, so they act on whichever manager was created last.
	 */
	private AdInterstitialFullManager mAdInterstitialFullManager;
	/**
	 * Built in loadInterstialAd but attached to the ad only in showInterFullAd, so it must be
	 * assigned before the cached callback can fire.
	 */
	private GMInterstitialFullAdListener mGMInterstitialFullAdListener;
	private Activity activity;
	/**
	 * Used without a null check in the display listener, so it must be non-null by the time a show
	 * fails or the ad closes.
	 */
	private Handler handler=null ;
	public InterstialAd(Activity activity,Handler h) {
		this.activity=activity;
		this.handler=h;
	}
	/**
	 * Returns at once; the ad appears later, from the SDK's cached callback, and nothing is
	 * returned to the caller.
	 */
	public void loadInterstialAd(String unitId){
		try {
	           
            /**
             * 插全屏广告展示相关的回调监听
             */
			   mGMInterstitialFullAdListener = new GMInterstitialFullAdListener() {
	                @Override
	                public void onInterstitialFullShow() {
	                    Log.d(TAG, "onInterstitialFullShow");
	                }

	                @Override
	                public void onInterstitialFullShowFail(AdError adError) {
	                    Log.d(TAG, "onInterstitialFullShowFail");
                        // Show failure (Msg_Interstitial_Error) and close (Msg_Interstitial_Closed) are the only outcomes this
                        // class reports to the handler.
                        handler.sendEmptyMessage(Constant.Msg_Interstitial_Error);
	                }

	                @Override
	                public void onInterstitialFullClick() {
	                    Log.d(TAG, "onInterstitialFullClick");
	                }

	                @Override
	                public void onInterstitialFullClosed() {
	                    Log.d(TAG, "onInterstitialFullClosed");
                        handler.sendEmptyMessage(Constant.Msg_Interstitial_Closed);
	                }

	                @Override
	                public void onVideoComplete() {
	                    Log.d(TAG, "onVideoComplete");
	                }
	                @Override
	                public void onVideoError() {
	                    Log.d(TAG, "onVideoError");
	                }

	                @Override
	                public void onSkippedVideo() {
	                    Log.d(TAG, "onSkippedVideo");
	                }
	                @Override
	                public void onAdOpened() {
	                    Log.d(TAG, "onAdOpened");
	                }

	                @Override
	                public void onAdLeftApplication() {
	                    Log.d(TAG, "onAdLeftApplication");
	                }

	                @Override
	                public void onRewardVerify(RewardItem rewardItem) {
	                    // The custom data map may be null, in which case only the final log line
	                    // runs.
	                    Map map = rewardItem.getCustomData();
	                    if (null != map) {
	                        String adn_name = (String) map.get("adnName");
	                        // Only the "gdt" entry logs its transId; every other adnName value
	                        // falls through to the empty default.
	                        switch (adn_name) {
	                            case "gdt":
	                                Logger.d(TAG, "rewardItem gdt: " + map.get("transId"));
	                                break;
	                            default:
	                                break;
	                        }
	                    }
	                    Log.d(TAG, "onRewardVerify");
	                }
	            };

	            // Runs after the listener is assigned, so that showInterFullAd finds it once the
	            // load reaches the cached stage.
	            initAdLoader();
	          
	            // Results arrive asynchronously through the callback given to the manager in
	            // initAdLoader.
	            mAdInterstitialFullManager.loadAdWithCallback(unitId);
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	}
	private void initAdLoader() {
		mAdInterstitialFullManager = new AdInterstitialFullManager(activity, new GMInterstitialFullAdLoadCallback() { 
            @Override
            public void onInterstitialFullLoadFail(AdError adError) {
                Log.e(TAG, "load interaction ad error : " + adError.code + ", " + adError.message);
                // Logs the per-source failure details; no handler message is posted, so a caller
                // waiting on Msg_Interstitial_* hears nothing after a failed load.
                mAdInterstitialFullManager.printLoadFailAdnInfo();
            }

            @Override
            public void onInterstitialFullAdLoad() {
                Log.e(TAG, "load interaction ad success ! ");
                // Success only logs; showing waits for onInterstitialFullCached.
                mAdInterstitialFullManager.printLoadAdInfo();
                mAdInterstitialFullManager.printLoadFailAdnInfo();
            }

            @Override
            public void onInterstitialFullCached() {
                Log.d(TAG, "onFullVideoCached....缓存成功！");
                // Being cached, not merely loaded, is what triggers the show.
                showInterFullAd();
            }
        });
	}
	private void showInterFullAd() {
       
        // Shows only when the manager and its ad both exist and the ad reports ready; otherwise
        // the method does nothing and posts no message.
        if ((mAdInterstitialFullManager != null && mAdInterstitialFullManager.getGMInterstitialFullAd() != null) && mAdInterstitialFullManager.getGMInterstitialFullAd().isReady()) {
            // The listener is attached before showAd so that the show, click and close callbacks
            // reach it.
            mAdInterstitialFullManager.getGMInterstitialFullAd().setAdInterstitialFullListener(mGMInterstitialFullAdListener);
            mAdInterstitialFullManager.getGMInterstitialFullAd().showAd(activity);
            mAdInterstitialFullManager.printSHowAdInfo();

        }
    }
	   /**
	    * Safe to call before any load, since the manager is only released if one was created.
	    */
	   protected void destroy() {
	        if (mAdInterstitialFullManager != null) {
	            mAdInterstitialFullManager.destroy();
	        }
	    }
}
