// Stand-in for the IPayNow payment plugin (not served by any registry): no payment is ever made.
package com.ipaynow.plugin.api;

import android.content.Context;

import com.ipaynow.plugin.manager.route.dto.ResponseParams;
import com.ipaynow.plugin.manager.route.impl.ReceivePayResult;

public class IpaynowPlugin {
    private static final IpaynowPlugin instance = new IpaynowPlugin();
    private ReceivePayResult receiver;

    public static IpaynowPlugin getInstance() {
        return instance;
    }

    public IpaynowPlugin init(Context context) {
        return this;
    }

    public IpaynowPlugin setCallResultReceiver(ReceivePayResult receivePayResult) {
        receiver = receivePayResult;
        return this;
    }

    /** Answers every order as not paid ("01", payment failed). */
    public void pay(String preSignStr) {
        ResponseParams params = new ResponseParams();
        params.respCode = "01";
        params.errorCode = "";
        params.respMsg = "no payment channel in this build";
        if (receiver != null) {
            receiver.onIpaynowTransResult(params);
        }
    }

    public void onActivityDestroy() {
        receiver = null;
    }
}
