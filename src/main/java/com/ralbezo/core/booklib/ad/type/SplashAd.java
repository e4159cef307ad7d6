/*
 * Loads a splash ad into a caller-supplied container and, after the splash is shown or fails, asks
 * the mediation SDK to preload the next splash, a rewarded video and a native feed ad.
 * loadSplashAd builds the splash display listener first, then initAdLoader creates the manager
 * with both the load callback and that listener, and loading starts. A successful load shows the
 * ad straight into the container. Load failure, timeout or show failure post Msg_Ad_Error, while
 * skip or dismiss post Msg_Ad_Success. preloadAds takes the user id and every unit id from the
 * application object, which must be a CustumApplication.
 */
package com.ralbezo.core.booklib.ad.type;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ralbezo.core.base.CustumApplication;
import com.ralbezo.core.booklib.ad.manager.AdSplashManager;
import com.ralbezo.core.booklib.utility.Constant;
import com.ralbezo.core.booklib.utility.DisplayUtility;
import com.ralbezo.core.booklib.utility.StringUtility;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.UIUtils;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMPreloadRequestInfo;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdListener;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;
import com.bytedance.msdk.api.v2.slot.paltform.GMAdSlotGDTOption;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 闪屏广告逻辑
 *
 */
public class SplashAd {
		
	private static final String TAG = "TMediationSDK_DEMO_" + SplashAd.class.getSimpleName();
	/**
	 * Replaced on every loadSplashAd call; the load callbacks read this field, so they act on the
	 * latest manager.
	 */
	private AdSplashManager mAdSplashManager;
	/**
	 * Handed to the manager's constructor in initAdLoader, so it must be built before that call or
	 * the manager receives null.
	 */
	private GMSplashAdListener mSplashAdListener;
	private Activity activity;
	private  Handler handler=null ;
	public SplashAd(Activity activity,Handler h) {
		this.activity=activity;
		this.handler=h;
	}
	/**
	 * The container is captured by the load callback and receives the ad only when loading
	 * succeeds.
	 */
	public void loadSplashAd(final ViewGroup container, final String mAdUnitId){
		
		try {	
		   mSplashAdListener = new GMSplashAdListener() {
					@Override
					public void onAdClicked() {
						Log.d(TAG, "onAdClicked");
					}

					@Override
					public void onAdShow() {
						Log.d(TAG, "onAdShow");
						// Preloading starts while the current splash is on screen, so the next ads
						// can be fetched in the background.
						preloadAds();
					}

					@Override
					public void onAdShowFail(AdError adError) {
						Log.d(TAG, "onAdShowFail");
						// A show failure reports Msg_Ad_Error, like a load failure, and then
						// starts preloading.
						handler.sendEmptyMessage(Constant.Msg_Ad_Error);
						preloadAds();
					}

					@Override
					public void onAdSkip() {
						Log.d(TAG, "onAdSkip");
		                // Skip and dismiss post the same Msg_Ad_Success, so the handler cannot tell them
		                // apart.
		                handler.sendEmptyMessage(Constant.Msg_Ad_Success);
					}

					@Override
					public void onAdDismiss() {
						Log.d(TAG, "onAdDismiss");
		                handler.sendEmptyMessage(Constant.Msg_Ad_Success);
					}
				};
		
		   // Must come after the listener assignment above, because initAdLoader passes
		   // mSplashAdListener into the manager.
		   initAdLoader(container);
		   	
		   // initAdLoader assigns the field unless its constructor throws, in which case control
		   // has already jumped to the catch.
		   if (mAdSplashManager != null) {
			
				mAdSplashManager.loadSplashAd(mAdUnitId);
			}
		} catch (Exception e) {
			// An exception here is only printed; the handler gets no message, so a caller waiting
			// on Msg_Ad_* hears nothing.
			e.printStackTrace();
		}
	}
	private void initAdLoader(final ViewGroup container) {
		mAdSplashManager = new AdSplashManager(activity, false, new GMSplashAdLoadCallback() {
                    @Override
                    public void onSplashAdLoadSuccess() {
                        Log.e(TAG, "load splash ad success ");
                        //加载成功调用printInfo
                        mAdSplashManager.printInfo();
                        // Shows the ad directly into the captured container; no message is posted
                        // here, and the handler hears from skip or dismiss later.
                        mAdSplashManager.getSplashAd().showAd(container);
                    }
                    @Override
                    public void onSplashAdLoadFail(AdError adError) {
						Log.d(TAG,adError.message);
                        Log.e(TAG, "load splash ad error : " + adError.code + ", " + adError.message);
                        // The splash ad may not exist when loading fails, so its load info is
                        // logged only if it does.
                        if (mAdSplashManager.getSplashAd() != null) {
                            Log.d(TAG, "ad load infos: " + mAdSplashManager.getSplashAd().getAdLoadInfoList());
                        }
						// A load failure reports Msg_Ad_Error and then still starts preloading.
						handler.sendEmptyMessage(Constant.Msg_Ad_Error);
						preloadAds();
                    }

                    // A timeout reports Msg_Ad_Error, like a load failure, and then starts preloading.
                    @Override
					public void onAdLoadTimeout() {
						Log.d(TAG, "onAdLoadTimeout");
						handler.sendEmptyMessage(Constant.Msg_Ad_Error);
						preloadAds();
					}
				},mSplashAdListener);
	}
	/**
	 * Safe before any load, since the manager is released only if it was created.
	 */
	protected void destroy() {
		if (mAdSplashManager != null) {
			mAdSplashManager.destroy();
		}
	}
	  /**
	   * Builds three preload requests (splash, rewarded video, native feed), each tied to a single
	   * unit id read from the application, and submits them together.
	   */
	  private void preloadAds(){

	    	// Throws ClassCastException if the application context is not a CustumApplication.
	    	CustumApplication _application=(CustumApplication)activity.getApplicationContext();
	    	// The user id stays "" unless uinfo exists and StringUtility.isNotNull accepts its id;
	    	// it is used only by the rewarded-video slot below.
	    	String userID ="";
	    	if (_application.uinfo!=null && StringUtility.isNotNull(_application.uinfo.getUserID())){
	    		userID=_application.uinfo.getUserID();
	    	}
			 // The splash slot is sized to the screen's real width and height from DisplayUtility
			 // and uses a 3000 ms timeout.
			 GMAdSlotSplash adSlot = new GMAdSlotSplash.Builder()
		        	   .setImageAdSize(DisplayUtility.getScreenRealWidth(activity),DisplayUtility.getScreenRealHeight(activity))
		               .setSplashPreLoad(true) //开屏预加载
		               .setMuted(false)
		               .setVolume(1.0f) //开屏视频音量，取值0.0-1.0之间
		               .setTimeOut(3000)//超时时长（毫秒）
		               .setSplashButtonType(1)
		               .setDownloadType(1) //下载类型
		               .setSplashShakeButton(true) //使用扭一扭开屏
		               .build();
			 
			 List<String> splashSlotsPreLoadCodesId = new ArrayList<>();
			 splashSlotsPreLoadCodesId.add(_application.GetUnitId_Splash(activity));
			
	         GMPreloadRequestInfo gmSplashPreloadRequestInfo = new GMPreloadRequestInfo(adSlot,splashSlotsPreLoadCodesId);
			 
			 
			 // This map is attached only to the rewarded-video slot, not to the splash or feed
			 // slots.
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
								
		       // Unlike the splash slot above, which plays at volume 1.0, the rewarded-video slot
		       // is muted with volume 0.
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
		       
		       List<String> rewardSlotsPreLoadCodesId = new ArrayList<>();
		       rewardSlotsPreLoadCodesId.add(_application.GetUnitId_Video(activity));

		       GMPreloadRequestInfo gmRewardPreloadRequestInfo = new GMPreloadRequestInfo(adSlotRewardVideo,rewardSlotsPreLoadCodesId);

			  //加载feed流广告
		      FrameLayout.LayoutParams logoLayoutParams = new FrameLayout.LayoutParams(UIUtils.dip2px(activity, 40), UIUtils.dip2px(activity, 13), Gravity.TOP | Gravity.RIGHT);

		
		      GMAdSlotGDTOption.Builder gdtFeedOptionRightTop = GMAdOptionUtil.getGMAdSlotGDTOption()
		                  .setNativeAdLogoParams(logoLayoutParams);
		      int feedScreenWidthPX = _application.getScreen().width();
		      // Multiplies before dividing so the integer math keeps precision: a 1080 px wide
		      // screen gives 1080 * 620 / 720 = 930 px, which the next line converts to dp.
		      int feedImageViewWidth = feedScreenWidthPX * 620 / 720;
		      int feedDrawImageViewWidthDp = DisplayUtility.px2dip(activity, feedImageViewWidth);
		     
		      
		        GMAdSlotNative gmFeedNativeAdSlot1 = new GMAdSlotNative.Builder()
		                .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
		                .setGMAdSlotGDTOption(gdtFeedOptionRightTop.build())
		                .setAdmobNativeAdOptions(GMAdOptionUtil.getAdmobNativeAdOptions())
		                .setAdStyleType(1)
		                .setImageAdSize(feedDrawImageViewWidthDp, 0)
		                .setAdCount(3)
		                .setBidNotify(true)
		                .build();


		        List<String> feedSlotsPreLoadCodesId = new ArrayList<>();
		        feedSlotsPreLoadCodesId.add(_application.GetUnitId_Feed1(activity));

		        GMPreloadRequestInfo feedRequestInfo = new GMPreloadRequestInfo(gmFeedNativeAdSlot1,feedSlotsPreLoadCodesId);
			
			 
			 // The list holds the three requests in the order splash, rewarded video, feed.
			 List<GMPreloadRequestInfo> preLoadList = new ArrayList<>();
		     preLoadList.add(gmSplashPreloadRequestInfo);
                preLoadList.add(gmRewardPreloadRequestInfo);
                preLoadList.add(feedRequestInfo);
			
			 	//预加载
	        GMMediationAdSdk.preload(activity,preLoadList,2,2);
	        
	         
    }
}
