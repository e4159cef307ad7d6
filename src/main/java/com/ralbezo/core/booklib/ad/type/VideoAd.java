/*
 * Loads a rewarded video for a given code and shows it once cached, falling back to an
 * interstitial if the load fails. loadViewoAd builds two display listeners, one for the main
 * playthrough and one for the SDK's play-again flow. It then creates the reward manager, whose
 * load callback drives everything: success and failure each trigger preloadAds, failure also
 * starts a new InterstialAd with the same handler, and the cached callback calls showRewardAd.
 * Only the main listener's onVideoComplete posts to the handler. The constructor casts the
 * application context to CustumApplication and throws if it is another type.
 */
package com.ralbezo.core.booklib.ad.type;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.ralbezo.core.base.CustumApplication;
import com.ralbezo.core.booklib.ad.manager.AdRewardManager;
import com.ralbezo.core.booklib.utility.Constant;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.TToast;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMPreloadRequestInfo;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdListener;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 视频广告逻辑
 *
 */
public class VideoAd {
		
	private static final String TAG = "TMediationSDK_DEMO_" + VideoAd.class.getSimpleName();
	/**
	 * Replaced on every loadViewoAd call; the load callbacks read this field, so they act on the
	 * latest manager.
	 */
	private AdRewardManager mAdRewardManager;
	private GMRewardedAdListener mGMRewardedAdListener;
	/**
	 * Attached alongside the main listener in showRewardAd; none of its callbacks posts to the
	 * handler.
	 */
	private GMRewardedAdListener mGMRewardedPlayAgainListener;
	private Activity activity;
	/**
	 * Cached once at construction and used for the interstitial fallback's unit id; preloadAds
	 * fetches the application again on its own.
	 */
	private CustumApplication application=null ;
	private Handler handler=null ;
	public VideoAd(Activity activity,Handler h) {
		this.activity=activity;
		this.handler=h;
		this.application=(CustumApplication)activity.getApplicationContext();
	}
	/**
	 * The code is passed unchanged to the manager; the result comes later through the load
	 * callback, not as a return value.
	 */
	public void loadViewoAd(String code){
		
		try {
		
			mGMRewardedAdListener = new GMRewardedAdListener() {
		            @Override
		            public void onRewardedAdShow() {
		                Log.d(TAG, "onRewardedAdShow");
		            }

		            @Override
		            public void onRewardedAdShowFail(AdError adError) {
		                // A null error is ignored so that the log line cannot dereference it.
		                if (adError == null) {
		                    return;
		                }
		                Log.d(TAG, "onRewardedAdShowFail, errCode: " + adError.code + ", errMsg: " + adError.message);
		            }

		            @Override
		            public void onRewardClick() {
		                Log.d(TAG, "onRewardClick");
		            }

		            @Override
		            public void onRewardedAdClosed() {
		                Log.d(TAG, "onRewardedAdClosed");
		            }

		            @Override
		            public void onVideoComplete() {
		                Log.d(TAG, "onVideoComplete");
		                    // Only a completed video posts Msg_Video_Complete. Closing, skipping or a video
		                    // error posts nothing, so the handler gets no message in those cases.
		                    handler.sendEmptyMessage(Constant.Msg_Video_Complete);
		            }

		            @Override
		            public void onSkippedVideo() {

		            }

		            @Override
		            public void onVideoError() {
		                Log.d(TAG, "onVideoError");
		            }

		            @Override
		            public void onRewardVerify(RewardItem rewardItem) {
		                Log.d(TAG, "onRewardVerify");
		            }
		        };

		        /**
		         * 再看一个广告的回调监听
		         */
		        mGMRewardedPlayAgainListener = new GMRewardedAdListener() {
		            @Override
		            public void onRewardedAdShow() {
		                // The only callback in this class that shows on-screen text, and only on
		                // the play-again show.
		                TToast.show(activity, "激励onRewardedAdShow！");
		                Log.d(TAG, "onRewardedAdShow---play again");
		            }

		            @Override
		            public void onRewardedAdShowFail(AdError adError) {
		                if (adError == null) {
		                    return;
		                }
		                Log.d(TAG, "onRewardedAdShowFail---play again, errCode: " + adError.code + ", errMsg: " + adError.message);

		            }

		            @Override
		            public void onRewardClick() {
		                Log.d(TAG, "onRewardClick---play again");
		            }

		            @Override
		            public void onRewardedAdClosed() {
		                Log.d(TAG, "onRewardedAdClosed---play again");

		            }

		            // Completing the play-again video only logs, so the handler never gets a
		            // second Msg_Video_Complete from it.
		            @Override
		            public void onVideoComplete() {
		                Log.d(TAG, "onVideoComplete---play again");
		            }

		            @Override
		            public void onSkippedVideo() {

		            }

		            @Override
		            public void onVideoError() {
		                Log.d(TAG, "onVideoError---play again");
		            }

		            @Override
		            public void onRewardVerify(RewardItem rewardItem) {
		                Log.d(TAG, "onRewardVerify---play again");
		            }
		        };

		        // The anonymous callback refers to mAdRewardManager by field, which is assigned
		        // once this constructor returns.
		        mAdRewardManager = new AdRewardManager(activity, new GMRewardedAdLoadCallback() {
		            @Override
		            public void onRewardVideoLoadFail(AdError adError) {
		                Log.e(TAG, "load RewardVideo ad error : " + adError.code + ", " + adError.message);

		                //请求失败时各广告源的信息
		                mAdRewardManager.printLoadFailAdnInfo();
		                // Preloads first, then hands the same handler to a new InterstialAd, so
		                // after a failed load the caller sees Msg_Interstitial_* messages instead
		                // of Msg_Video_Complete.
		                preloadAds();
		                //激励视频加载失败时改为展示插屏广告
		                new InterstialAd(activity, handler).loadInterstialAd(application.GetUnitId_Interstial(activity));

		            }

		            @Override
		            public void onRewardVideoAdLoad() {
		                Log.e(TAG, "load RewardVideo ad success !");

		                //加载成功之后的每个ad信息
		                mAdRewardManager.printLoadAdInfo();

		                //请求失败时各广告源的信息
		                mAdRewardManager.printLoadFailAdnInfo();
		                
		                 // Success preloads even before the video is shown; showing waits for
		                 // onRewardVideoCached.
		                 preloadAds();
		            }

		            @Override
		            public void onRewardVideoCached() {
		                Log.d(TAG, "onRewardVideoCached....缓存成功");
		                // Being cached, not merely loaded, is what triggers the show.
		                showRewardAd();
		            }
		        });
		        mAdRewardManager.loadAdWithCallback(code, 1);	
		   }catch (Exception e){	   
			   // An exception here is only printed, and the handler gets no message.
			   e.printStackTrace();
		   }
		   
	}
	 private void showRewardAd() {
	       
	        // Shows only when the manager and its ad both exist and the ad reports ready;
	        // otherwise nothing happens and no message is posted.
	        if ((mAdRewardManager!= null && mAdRewardManager.getGMRewardAd()!= null) && mAdRewardManager.getGMRewardAd().isReady()) {
	        	// Both listeners are attached before showRewardAd so that every display callback
	        	// is delivered.
	        	mAdRewardManager.getGMRewardAd().setRewardAdListener(mGMRewardedAdListener);
	            //设置再看一个的监听
	        	mAdRewardManager.getGMRewardAd().setRewardPlayAgainListener(mGMRewardedPlayAgainListener);
	        	mAdRewardManager.getGMRewardAd().showRewardAd(activity);
	        	 mAdRewardManager.printSHowAdInfo();
	        
	        }
	 
	 }
	 /**
	  * Releases the manager only if one was created.
	  */
	 private void destroy() {
	        if (mAdRewardManager != null) {
	            mAdRewardManager.destroy();
	        }
	    }
	 
	    /**
	     * Preloads just the rewarded-video slot, unlike SplashAd, which also preloads splash and
	     * feed slots.
	     */
	    private void preloadAds(){

	    	// Throws ClassCastException if the application context is not a CustumApplication.
	    	CustumApplication _application=(CustumApplication)activity.getApplicationContext();
	    	// Passes getUserID's value through unchanged, without the isNotNull check that
	    	// SplashAd applies before using it.
	    	String userID = _application.uinfo != null ? _application.uinfo.getUserID() : "";
				
	    	Map<String, String> customData = new HashMap<>();
	        //穿山甲SDK自定义数据
	        customData.put("pangle", "pangle media_extra");

	        //优量汇广点通SDK自定义数据
	        customData.put("gdt", "gdt custom data");

	        //快手SDK自定义数据
	        customData.put("ks", "ks custom data");

	        //sigmob sdk自定义数据
	        customData.put("sigmob", "sigmob custom data");

	        //mintegral sdk自定义数据
	        customData.put("mintegral", "mintegral custom data");

	        //百度 SDK自定义数据
	        customData.put("baidu", "baidu custom data");

	        //gromore 服务端验证透传字段
	        customData.put("gromoreExtra",
	                "gromore serverside verify extra data");
					
	        // The same rewarded-video slot settings as SplashAd uses: muted, volume 0, reward
	        // amount 3, with the custom data above.
	        GMAdSlotRewardVideo adSlotRewardVideo = new GMAdSlotRewardVideo.Builder()
	                .setMuted(true)//静音
	                .setVolume(0f)//0.0~1.0
                 	.setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build())
                    .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
                    .setCustomData(customData)
	                .setRewardName("金币") //奖励名称
	                .setRewardAmount(3)    //奖励数量
	                .setUserID(userID)//用户id
	                .setUseSurfaceView(false) //使用TextureView渲染
	                .setOrientation(1)//播放方向
	                .setBidNotify(true)
	                .build();
	        List<String> slotPreloadCodesId = new ArrayList<>();

	        // A single unit id from the application, so the request covers one slot.
	        slotPreloadCodesId.add(_application.GetUnitId_Video(activity));

	        GMPreloadRequestInfo gmSplashPreloadRequestInfo = new GMPreloadRequestInfo(adSlotRewardVideo,slotPreloadCodesId);
	        
	        List<GMPreloadRequestInfo> preLoadList = new ArrayList<>();
	        preLoadList.add(gmSplashPreloadRequestInfo);
	        //预加载
	        GMMediationAdSdk.preload(activity,preLoadList,2,2);

	    	
	    }
}
