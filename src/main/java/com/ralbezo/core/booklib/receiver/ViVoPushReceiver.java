/*
 * Handles vivo push SDK callbacks. The registration id is only logged. Each transmission message
 * is shown in a long toast, unwrapped from an optional "data" field, and routed to PushReceiver
 * according to its push type.
 */
package com.ralbezo.core.booklib.receiver;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.ralbezo.core.booklib.entity.AppNotifyInfo;
import com.vivo.push.model.UnvarnishedMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

import org.json.JSONObject;

public class ViVoPushReceiver extends OpenClientPushMessageReceiver {
    public static final String TAG = ViVoPushReceiver.class.getSimpleName();



    @Override
    public void onReceiveRegId(Context context, String regId) {
        Log.d("devuser"," onReceiveRegId= "+regId);
    }

    @Override
    public void onTransmissionMessage(Context context, UnvarnishedMessage unvarnishedMessage) {
        super.onTransmissionMessage(context, unvarnishedMessage);
        String data =unvarnishedMessage.getMessage();
        Toast.makeText(context, " 收到透传通知： " + unvarnishedMessage.getMessage(), Toast.LENGTH_LONG).show();
        PushReceiver pushReceiver=new PushReceiver();
        try{
            // The outer JSON is parsed with org.json; a "data" string replaces the payload, and
            // without that key the whole message is used.
            JSONObject object=new JSONObject(data);
            if(object.has("data")){
                data=object.getString("data");
            }
            String pushtype=com.alibaba.fastjson.JSONObject.parseObject(data,AppNotifyInfo.class).getPushType();
            // Push type "1", compared ignoring case, takes the click path and any other value the
            // pass-through path; bad JSON or a missing type throws and is only printed.
            if(pushtype.equalsIgnoreCase("1")){
                pushReceiver.HandleNotificationMessage(context,data);
            }
            else{
                pushReceiver.HandlePassThrougMessage(context,data);
            }

        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
}
