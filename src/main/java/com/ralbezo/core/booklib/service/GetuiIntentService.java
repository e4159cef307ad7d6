/*
 * Receives callbacks from the Getui push SDK and routes them to PushReceiver or PushUtility. A
 * pass-through payload is parsed as JSON. An "op" field becomes a BookShelfTopRecom for
 * HandleSimpleMessage; otherwise the "data" text, or the whole payload, is read as AppNotifyInfo
 * and sent to the notification or pass-through handler by its push type. A new client id is bound
 * to the account and the device is tagged "v2". The remaining callbacks only log.
 */
package com.ralbezo.core.booklib.service;

import android.content.Context;
import android.util.Log;

import com.ralbezo.core.booklib.base.CustumApplication;
import com.ralbezo.core.booklib.entity.AppNotifyInfo;
import com.ralbezo.core.booklib.bean.BookShelfTopRecom;
import com.ralbezo.core.booklib.receiver.PushReceiver;
import com.ralbezo.core.booklib.utility.PushUtility;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.Tag;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

import org.json.JSONObject;

public class GetuiIntentService extends GTIntentService {

    private static final String TAG = "GetuiSdkDemo";
    private static int cnt;

    public GetuiIntentService() {

    }

    @Override
    public void onReceiveServicePid(Context context, int pid) {
        Log.d(TAG, "onReceiveServicePid -> " + pid);
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        String appid = msg.getAppid();
        String taskid = msg.getTaskId();
        String messageid = msg.getMessageId();
        byte[] payload = msg.getPayload();
        String pkg = msg.getPkgName();
        String cid = msg.getClientId();

        // A message without a payload is ignored.
        if (payload != null) {

            // The bytes are decoded with the platform default charset, and every line feed is
            // removed, including any inside string values.
            String data = new String(payload);
            String s = "";
            data = data.replace("\n", "");
            PushReceiver pushReceiver = new PushReceiver();
            try {
                org.json.JSONObject docJsonObject = new org.json.JSONObject(data);
                BookShelfTopRecom recommsg = null;
                // A "data" key takes precedence over "op", and with neither key the whole payload
                // is used. Example: {"op":"a"} gives a recommendation with op "a" and an empty
                // oppara, while {"data":"{...}"} forwards only the inner text.
                if (docJsonObject.has("data"))
                    s = docJsonObject.getString("data");
                else if (docJsonObject.has("op")) {
                    recommsg = new BookShelfTopRecom();
                    String op = docJsonObject.getString("op");
                    String oppara = "";
                    if (docJsonObject.has("oppara"))
                        oppara = docJsonObject.getString("oppara");
                    recommsg.setRecomOp(op);
                    recommsg.setOpPara(oppara);
                }
                else
                    s = data;
                // Only the "op" branch sets recommsg, so the other two branches both go on to
                // AppNotifyInfo parsing of s.
                if(recommsg != null){
                    pushReceiver.HandleSimpleMessage(context,recommsg);
                }else {

                    // If s does not parse, or the parsed object has no push type, the exception is
                    // caught below and the message is dropped after its stack trace is printed.
                    AppNotifyInfo info = com.alibaba.fastjson.JSONObject.parseObject(s, AppNotifyInfo.class);
                    // A push type of "1", compared without regard to case, goes to the
                    // notification handler; any other value goes to the pass-through handler.
                    if (info.getPushType().equalsIgnoreCase("1")) {
                        pushReceiver.HandleNotificationMessage(context, s);
                    } else {
                        pushReceiver.HandlePassThrougMessage(context, s);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        Log.e(TAG, "onReceiveClientId -> " + "clientid = " + clientid);
        try {
            CustumApplication app = (CustumApplication) context.getApplicationContext();
            // 需要向指定服务器发送
            if (clientid.equalsIgnoreCase(""))
                return;
           // The binding uses the fixed channel name "getuiv2". An empty client id returns before
           // this point, so nothing is bound or tagged.
           PushUtility.AccountBind(context,"getuiv2",clientid);

            // Tagging has its own try block, so a failure here does not undo the binding, which is
            // already done.
            try {
                Tag tag = new Tag();
                tag.setName("v2");
                Tag []tags = new Tag[1];
                tags[0] =  tag;
                // The current time in milliseconds is the sequence value passed with the tag
                // request.
                String seq = System.currentTimeMillis()+"";
                PushManager.getInstance().setTag(context,tags,seq);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
        Log.d(TAG, "onReceiveOnlineState -> " + (online ? "online" : "offline"));
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
        Log.d(TAG, "onReceiveCommandResult -> " + cmdMessage);
        int action = cmdMessage.getAction();
        if (action == 10009) {

        }
    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {

        Log.d(TAG, "onNotificationMessageArrived -> " + "appid = " + msg.getAppid() + "\ntaskid = " + msg.getTaskId() + "\nmessageid = "
                + msg.getMessageId() + "\npkg = " + msg.getPkgName() + "\ncid = " + msg.getClientId() + "\ntitle = " + msg.getTitle() + "\ncontent = "
                + msg.getContent());
    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {
        Log.d(TAG, "onNotificationMessageClicked -> " + "appid = " + msg.getAppid() + "\ntaskid = " + msg.getTaskId() + "\nmessageid = "
                + msg.getMessageId() + "\npkg = " + msg.getPkgName() + "\ncid = " + msg.getClientId() + "\ntitle = " + msg.getTitle() + "\ncontent = "
                + msg.getContent());
    }

}
