/*
 * Loads ads for one activity. Each public ad_ method passes a container, unit id, size or
 * close-button flag to one GroMoreUtility built in the constructor with the same activity and
 * handler, so every ad kind goes through that one helper. Splash and video ads take their unit ids
 * from the application object, while interstitial and feed ads take them from the caller.
 * preloadAds builds splash, rewarded-video and native slot settings with their unit ids and
 * submits them to GMMediationAdSdk.preload as one list.
 */
package com.ralbezo.core.booklib.utility;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Handler;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ralbezo.core.base.CustumApplication;
import com.ralbezo.core.booklib.ad.GroMoreUtility;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMPreloadRequestInfo;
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
 * Instances are tied to the activity passed in, and all loads run in that activity's context
 * through the single groMore helper.
 */
public class ThirdAdUtility {
    private static final String TAG = "ThirdAdUtility";
    private Activity activity;
    private CustumApplication application = null;
    private Handler handler = null;

    private GroMoreUtility groMore = null;

    /**
     * The activity's application is cast to CustumApplication, which supplies unit ids, screen
     * size and user info, so any other application class fails here with ClassCastException.
     */
    public ThirdAdUtility(Activity context, Handler msghandler) {
        activity = context;
        handler = msghandler;
        application = (CustumApplication) activity.getApplication();
        groMore = new GroMoreUtility(activity, handler);
    }

    /**
     * 开屏广告
     *
     * @param layout 开屏广告承载容器
     */
    public void ad_splash(ViewGroup layout) {
        // The splash unit id comes from the application rather than the caller, so every splash
        // load uses the id it returns for this activity.
        groMore.loadSplashAd(layout, application.GetUnitId_Splash(activity));
    }

    /**
     * 插屏广告
     */
    public void ad_interstial(String id) {
        groMore.loadInterstialAd(id);
    }

    /**
     * 章节阅读面板广告
     *
     * @param layout 广告展示容器
     * @param showclose 是否显示关闭按钮
     * @param width 广告位宽度
     */
    public void ad_chaptercontent(ViewGroup layout, String id, int width, int height, boolean showclose) {
        // This method and the exit and reward panel methods all make the same loadFeedAd call, so
        // only the caller's unit id, size and close-button flag set them apart.
        groMore.loadFeedAd(layout, id, width, height, showclose);
    }

    /**
     * 退出提示对话框广告
     *
     * @param layout 广告展示容器
     * @param showclose 是否显示关闭按钮
     * @param width 广告位宽度
     */
    public void ad_exit(ViewGroup layout, String id, int width, int height, boolean showclose) {
        groMore.loadFeedAd(layout, id, width, height, showclose);
    }

    /**
     * 领取金币广告
     *
     * @param layout 广告展示容器
     * @param showclose 是否显示关闭按钮
     * @param width 广告位宽度
     */
    public void ad_reward(ViewGroup layout, String id, int width, int height, boolean showclose) {
        groMore.loadFeedAd(layout, id, width, height, showclose);
    }

    /**
     * 视频广告
     */
    public void ad_video() {
        // Like the splash ad, the video ad takes its unit id from the application.
        groMore.loadVideoAd(application.GetUnitId_Video(activity));
    }

    /**
     * 预加载广告
     */
    private void preloadAds() {
        //开屏预加载
        GMAdSlotSplash gmAdSlotSplash = new GMAdSlotSplash.Builder()
                .setImageAdSize(DisplayUtility.getScreenRealWidth(activity), DisplayUtility.getScreenRealHeight(activity))
                .setSplashPreLoad(true)
                .setMuted(false)
                .setVolume(1.0f)
                .setTimeOut(3000)
                .setSplashButtonType(1)
                .setDownloadType(1)
                .setSplashShakeButton(true)
                .build();

        // Each preload request pairs one slot configuration with a list of unit ids, and the
        // splash request lists a single id.
        List<String> adList = new ArrayList<>();
        adList.add(application.GetUnitId_Splash(activity));
        GMPreloadRequestInfo splashPreloadRequestInfo = new GMPreloadRequestInfo(gmAdSlotSplash, adList);

        //激励视频预加载
        Map<String, String> mediaExtra = new HashMap<>();
        // These are fixed literal entries keyed per network and attached to the reward slot
        // through setCustomData.
        mediaExtra.put("pangle", "pangle media_extra");
        mediaExtra.put("gdt", "gdt custom data");
        mediaExtra.put("ks", "ks custom data");
        mediaExtra.put("sigmob", "sigmob custom data");
        mediaExtra.put("mintegral", "mintegral custom data");
        mediaExtra.put("baidu", "baidu custom data");
        mediaExtra.put("gromoreExtra", "gromore serverside verify extra data");

        // The user id is read from application.uinfo, so the user info must be set before
        // preloading.
        GMAdSlotRewardVideo gmAdSlotRewardVideo = new GMAdSlotRewardVideo.Builder()
                .setMuted(true) //视频广告是否有声音
                .setVolume(0) //设置广告播放器静音播放初始音量，取值范围[0-1]。1表示不静音，0表示静音
                .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build())
                .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
                .setCustomData(mediaExtra)
                .setRewardName("金币")
                .setRewardAmount(3)
                .setUserID(application.uinfo.getUserID())
                .setUseSurfaceView(false)
                .setOrientation(Configuration.ORIENTATION_PORTRAIT) //激励视频的方向：竖屏
                .setBidNotify(true)
                .build();
        List<String> adList1 = new ArrayList<>();
        adList1.add(application.GetUnitId_Video(activity));
        GMPreloadRequestInfo rewardPreloadRequestInfo = new GMPreloadRequestInfo(gmAdSlotRewardVideo, adList1);

        //信息流预加载
        FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(
                com.bytedance.msdk.api.UIUtils.dip2px(activity, 40), com.bytedance.msdk.api.UIUtils.dip2px(activity, 13), Gravity.RIGHT | Gravity.TOP);
        // The native ad logo is placed at 40 by 13 dp in the top right corner through these frame
        // layout params.
        GMAdSlotGDTOption.Builder builder = GMAdOptionUtil.getGMAdSlotGDTOption().setNativeAdLogoParams(frameLayoutParams);
        // The arithmetic is integer and multiplies before dividing: a 1080 px wide screen gives
        // 1080 * 620 / 720 = 930 px, and a 1000 px screen gives 620000 / 720 = 861 after
        // truncation, which is then converted to dp.
        int width = DisplayUtility.px2dip(activity, application.getScreen().width() * 620 / 720);
        GMAdSlotNative gmAdSlotNative = new GMAdSlotNative.Builder()
                .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
                .setGMAdSlotGDTOption(builder.build())
                .setAdmobNativeAdOptions(GMAdOptionUtil.getAdmobNativeAdOptions()) //设置adMob的Native广告属性
                .setAdStyleType(1)
                .setImageAdSize(width, 0)
                .setAdCount(3)
                .setBidNotify(true)
                .build();
        // The three feed unit ids share one native slot configuration with an ad count of 3.
        List<String> adList2 = new ArrayList<>();
        adList2.add(application.GetUnitId_Feed1(activity));
        adList2.add(application.GetUnitId_Feed2(activity));
        adList2.add(application.GetUnitId_Feed3(activity));
        GMPreloadRequestInfo nativePreloadRequestInfo = new GMPreloadRequestInfo(gmAdSlotNative, adList2);

        List<GMPreloadRequestInfo> list = new ArrayList<>();
        list.add(splashPreloadRequestInfo);
        list.add(rewardPreloadRequestInfo);
        list.add(nativePreloadRequestInfo);
        // All three requests go out in one preload call, in the order splash, reward, native.
        GMMediationAdSdk.preload(activity,
                list,
                2,
                2);
    }

    public void AdDestroy() {

    }
}
