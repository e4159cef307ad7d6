/*
 * Base activity that receives in-app notifications over EventBus, routes them by type, and relays
 * payment results to PayUtility. It registers with the default EventBus in onCreate and onResume
 * and unregisters in onPause and onDestroy, so notifications arrive only while it is in the
 * foreground. onEventMainThread drops null or number-less notifications and hands the rest to
 * HandleNotification on the main thread. One Handler, callback, is shared by PayUtility and
 * CommandHelper, and onActivityResult feeds it a "pay_result" string when a child activity returns
 * result code 1.
 */
package com.ralbezo.core.booklib.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;

import com.ralbezo.core.booklib.entity.AppNotifyInfo;
import com.ralbezo.core.booklib.pay.PayUtility;
import com.ralbezo.core.booklib.utility.CustomToAst;
import com.ralbezo.core.booklib.utility.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BasePushActivity extends Activity {
    protected CustumApplication application;

    private CommandHelper helper = null;
    private PayUtility paytool = null;

    /**
     * Created with the no-argument constructor, so it runs on the thread that builds the activity;
     * msg.what is ignored and every message with a non-null obj is treated as a pay result string.
     */
    private Handler callback = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            if (msg.obj == null) {
                return;
            }
            paytool.HandleWeiXinPayResult(msg.obj.toString());
        }
    };

    /**
     * 配置EventBus,订阅者
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        application = (CustumApplication) getApplicationContext();
        // Registered here, and onResume registers again only if onPause had removed it, avoiding a
        // double registration.
        EventBus.getDefault().register(this);

        paytool = new PayUtility();
        paytool.InitUtility(this, callback);
        // The helper shares callback, so messages it sends also reach the pay-result handling
        // above.
        helper = new CommandHelper(this, callback);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AppNotifyInfo notifyInfo){
        if (notifyInfo == null) {
            return;
        }
        // Notifications without a number are dropped before any routing.
        if (!StringUtils.isNotNull(notifyInfo.getNotifyNO())) {
            return;
        }
        HandleNotification(notifyInfo);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregistering on pause means notifications posted while the screen is in the background
        // are not delivered to it.
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }


    public void HandleNotification(final AppNotifyInfo notifyinfo) {
        try {
            // Types are compared ignoring case; footnotify and topnotify call the same pop-up with
            // opposite boolean values.
            if (notifyinfo.getNotifyType().equalsIgnoreCase("footnotify")) {
                helper.ShowNotiftyPop(false, notifyinfo);
            } else if (notifyinfo.getNotifyType().equalsIgnoreCase("topnotify")) {
                helper.ShowNotiftyPop(true, notifyinfo);
            } else if (notifyinfo.getNotifyType().equalsIgnoreCase("picnotify")) {
                helper.ShowNotifyPic(notifyinfo);
            } else if (notifyinfo.getNotifyType().equalsIgnoreCase("message")) {
                if (notifyinfo.getNotifyData() != null) {
                    if (StringUtils.isNotNull(notifyinfo.getNotifyData().getDisplaytime())) {
                        // The display time is in seconds and is converted to milliseconds, e.g.
                        // "3" becomes 3000; a non-numeric value throws NumberFormatException,
                        // caught below, and then no toast is shown.
                        int second = Integer.parseInt(notifyinfo.getNotifyData().getDisplaytime());
                        int mininsecond = second * 1000;
                        CustomToAst.showCentreToast(BasePushActivity.this, notifyinfo.getNotifyContent(), mininsecond);
                    }
                    else {
                        CustomToAst.showCentreToast(BasePushActivity.this, notifyinfo.getNotifyContent(), 0);
                    }
                } else {
                    CustomToAst.showCentreToast(BasePushActivity.this, notifyinfo.getNotifyContent(), 0);
                }

            } else {
                // Any unrecognized type falls through to toNotifyActivity.
                helper.toNotifyActivity(notifyinfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 1 is treated as a payment return; other codes go straight to super.
        if (resultCode == 1) {
            if (data != null) {
                try {
                    String msginfo = data.getExtras().getString("pay_result");
                    Message msg = new Message();
                    // The handler never reads this what value; only obj matters.
                    msg.what = 10000624;
                    msg.obj = msginfo;
                    callback.sendMessage(msg);
                } catch (Exception e) {

                }
            }
        }
        // super runs in every case, after any pay message has been queued.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
