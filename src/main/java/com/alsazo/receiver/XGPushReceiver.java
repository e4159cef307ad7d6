/*
 * Receives callbacks from a second push SDK. A successful registration binds the returned token to
 * the user's account under the name "xg" in the background and tags the device with pushgroup2.
 * Text messages with non-empty content go to PushReceiver.HandleMessage, so both push channels
 * share one message handler. The remaining callbacks have empty bodies.
 */
package com.alsazo.receiver;

import android.content.Context;
import android.os.AsyncTask;

import com.ralbezo.core.booklib.utility.NetStatus;
import com.alsazo.webservice.UserDataService;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

public class XGPushReceiver extends XGPushBaseReceiver{

	@Override
	public void onDeleteTagResult(Context arg0, int arg1, String arg2) {
		
	}

	@Override
	public void onNotifactionClickedResult(Context arg0,
			XGPushClickedResult arg1) {
		
	}

	@Override
	public void onNotifactionShowedResult(Context arg0,
			XGPushShowedResult arg1) {
		
	}

	@Override
	public void onRegisterResult(Context context, int errorCode,
			XGPushRegisterResult message) {
        // Null inputs end the call before anything is bound or tagged.
        if (context == null || message == null) {
            return;
        }
        String text = "";
        // Only error code 0 leads to the account bind and the tag.
        if (errorCode == 0) {
            text = message + "注册成功";
            final String token=message.getToken();
            final Context ctx=context;
            // A null or empty token skips both the bind and the tag.
            if(token!=null&&!token.equalsIgnoreCase("")){
                new AsyncTask<Object, Object, Object>() {
                    @Override
                    protected Object doInBackground(Object... params) {
                        // Without a network connection the bind is skipped; nothing reads the
                        // returned value.
                        if(!NetStatus.isNetworkAvailable(ctx)){
                            return null;
                        }
                        Object RetValue = null;
                        RetValue = UserDataService.UserPushAccountBind(
                                ctx, "xg", token);
                        return RetValue;
                    }
                }.execute();
                try{
                    // The tag call has its own try block, so a failure here does not affect the
                    // bind task that is already started.
                    XGPushManager.setTag(ctx,"pushgroup2");
                }catch (Exception ex){

                }
            }

        } else {
            text = message + "注册失败，错误码：" + errorCode;
        }

	}

	@Override
	public void onSetTagResult(Context arg0, int arg1, String arg2) {
		
	}

	@Override
	public void onTextMessage(Context context, XGPushTextMessage message) {
        String text = "收到消息:" + message.toString();
        String customContent = message.getContent();
        if (customContent != null && customContent.length() != 0) {
            try {
                // A new PushReceiver is created only to reach HandleMessage, which uses no
                // instance fields.
                PushReceiver processor=new PushReceiver();
                processor.HandleMessage(context, customContent);
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }
	}

	@Override
	public void onUnregisterResult(Context arg0, int arg1) {

	}

}
