/*
 * Starts push services and registers the device's push id with the server. getpushconfig maps the
 * device brand to a vendor name. It calls the init method of at most one vendor whose switch is on
 * in the application, then initializes Getui for every brand. Any exception in these steps is
 * printed and ends the method, which also skips Getui. AccountBind sends the push name and id in a
 * signed "user" request on a background task and ignores the response. Vivo push sets topic "v2"
 * once the push switch reports success.
 */
package com.ralbezo.core.booklib.utility;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.ralbezo.core.base.CustumApplication;
import com.igexin.sdk.PushManager;
import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;
import com.xiaomi.mipush.sdk.MiPushClient;

/**
 * @Description : 边路推送工具类
 */

public class PushUtility {
    public static final String TAG = PushUtility.class.getSimpleName();

    public static void getpushconfig(Context baseContext) {
        try {
            //检查是否有边路推送的配置
            String vendorname = LeDuUtility.getpushprovider(DeviceUtility.getDeviceBrand());
            // The cast requires the Application subclass to be CustumApplication; otherwise the
            // ClassCastException is caught below and no push service starts.
            CustumApplication current = (CustumApplication) baseContext.getApplicationContext();
            // Names are compared ignoring case; a null vendorname throws here and lands in the
            // catch, so Getui is not started either.
            if (vendorname.equalsIgnoreCase("huawei") && current.isopenhuaweipush(baseContext)) {
                //华为推送
                InitHWPush(baseContext);
            } else if (vendorname.equalsIgnoreCase("xiaomi") && current.isopenxiaomipush(baseContext)) {
                //小米推送
                String appId = current.GetMiPushAppId(baseContext);
                String appKey = current.GetMiPushKey(baseContext);
                InitMiPush(baseContext, appId, appKey);
            } else if (vendorname.equalsIgnoreCase("vivo") && current.isopenvivopush(baseContext)) {
                //步步高
                InitViVoPush(baseContext);
            } else if (vendorname.equalsIgnoreCase("oppo") && current.isopenoppopush(baseContext)) {
                //OPPO
                InitOppoPush(baseContext, current.GetOppoPushKey(baseContext), current.GetOppoPushSecret(baseContext));
            }
            //个推对应所有品牌
            InitGetuiPush(baseContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void AccountBind(final Context context, String pushname, String pushid) {
        String params = "pushname=" + pushname + "&pushid=" + pushid;
        Boolean logininfoneed = true;
        // The same true flag goes to both the URL builder and the parameter signer.
        String requesturl = LeDuUtility.getcommonRequestUrl(context, "user", logininfoneed,
                com.ralbezo.core.booklib.utility.SignUtility.GetRequestParams(context, logininfoneed, SettingValue.userbindpushaccountopname, params));
        // The GET runs on an AsyncTask, off the calling thread, and its return value is not read
        // anywhere.
        new AsyncTask<Object, Object, Object>() {
            @Override
            protected Object doInBackground(Object... objects) {
                return com.ralbezo.core.booklib.utility.NetUtility.request_get(requesturl);
            }
        }.execute();
        Log.e(TAG, "推送绑定成功！");
    }

    //小米推送
    public static void InitMiPush(Context baseContext, String appid, String appkey) {
        MiPushClient.registerPush(baseContext, appid, appkey);
    }

    //OPPO推送
    private static void InitOppoPush(Context baseContext, String appid, String appkey) {
    }

    //华为推送
    private static void InitHWPush(Context baseContext) {
    }

    //个推推送
    private static void InitGetuiPush(Context baseContext) {
        PushManager.getInstance().initialize(baseContext);
    }

    //步步高
    private static void InitViVoPush(final Context context) {
        // 打开push开关
        PushClient.getInstance(context).initialize();
        PushClient.getInstance(context).turnOnPush(new IPushActionListener() {
            @Override
            public void onStateChanged(int state) {
                Log.d("pushdebug", " state= " + state);
                // Only state 0 leads to reading the registration id and setting the topic; other
                // states are just logged.
                if (state == 0) {
                    String regId = PushClient.getInstance(context).getRegId();
                    Log.d("PushApplication", " regId= " + regId);
                    PushClient.getInstance(context).setTopic("v2", new IPushActionListener() {
                        @Override
                        public void onStateChanged(int code) {
                            // A code of 0 counts as success for setting the topic.
                            if (code != 0) {
                                Log.e(TAG, "设置标签异常[" + code + "]");
                            } else {
                                Log.e(TAG, "设置标签成功");
                            }
                        }
                    });

                }
            }
        });
    }
}
