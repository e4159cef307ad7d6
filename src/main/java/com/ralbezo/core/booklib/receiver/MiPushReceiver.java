/*
 * Handles callbacks from the MiPush SDK. Pass-through messages and notification clicks are passed
 * to a new PushReceiver as a JSON payload, taken from the "data" extra when present and otherwise
 * from the message content. An arriving notification is parsed into an AppNotifyInfo and posted on
 * the default EventBus, but only while the app is in the foreground. A successful registration
 * binds the account and subscribes to the topic "v2".
 */
package com.ralbezo.core.booklib.receiver;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.ralbezo.core.booklib.entity.AppNotifyInfo;
import com.ralbezo.core.booklib.utility.CustomToAst;
import com.ralbezo.core.booklib.utility.LeDuUtility;
import com.ralbezo.core.booklib.utility.PushUtility;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class MiPushReceiver extends PushMessageReceiver {
    /**
     * Set from the first command argument when registration succeeds.
     */
    private String mRegId;
    private static final String TAG = "MiPushReceiver";


    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        Log.v(TAG,"onReceivePassThroughMessage is called. " + message.toString());
        // Any parsing or handling failure is caught and printed, so the SDK callback returns
        // normally.
        try{
            String bookRecomJson =message.getContent();
            PushReceiver receiver=new PushReceiver();
            receiver.HandlePassThrougMessage(context,bookRecomJson);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        Log.v(TAG,"onNotificationMessageClicked is called. " + message.toString());
        try{
            Map<String,String> paras= message.getExtra();
            String bookRecomJson= "";
            // Uses the "data" extra when present; a null or empty extra map, or one without that
            // key, falls back to the raw message content.
            if(paras!=null && paras.size()>0 &&  paras.containsKey("data")){
                bookRecomJson = paras.get("data");
            }
            else{
                bookRecomJson =message.getContent();
            }
            PushReceiver receiver=new PushReceiver();
            receiver.HandleNotificationMessage(context,bookRecomJson);
        }
        catch (Exception e){
            CustomToAst.ShowToast(context,"有异常");
            e.printStackTrace();
        }
    }
    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        Log.v(TAG,"onNotificationMessageArrived is called. " + message.toString());

        String bookRecomJson= "";
        Map<String,String> paras= message.getExtra();
        if(paras!=null && paras.size()>0 &&  paras.containsKey("data")){
            bookRecomJson = paras.get("data");
        }
        else{
            bookRecomJson =message.getContent();
        }

        // In the background nothing is posted; the extracted payload is simply dropped.
        if(LeDuUtility.isRunningForeground(context)){
            try{

                // Newlines are stripped before parsing, and the notify type is overwritten with
                // "footnotify" before posting.
                AppNotifyInfo notifyInfo= JSONObject.parseObject(bookRecomJson.replace("\n",""),AppNotifyInfo.class);
                notifyInfo.setNotifyType("footnotify");
                EventBus.getDefault().post(notifyInfo);
            }
            catch (Exception e){
                CustomToAst.ShowToast(context,"有异常");
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        Log.v(TAG,"onCommandResult is called. " + message.toString());
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        Log.v(TAG,"onReceiveRegisterResult is called. " + message.toString());
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // The first argument, or null when the list is absent or empty.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        if ("register".equals(command)) {
            // Only result code 0 for the "register" command counts as success; any other command
            // or code is just logged.
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;


                //绑定账号并订阅主题
                PushUtility.AccountBind(context,"xiaomiv2",cmdArg1);
                try{
                    // A subscribe failure is caught here, after the account binding has already
                    // been issued.
                    MiPushClient.subscribe(context, "v2", null);
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }
}
