// Stand-in for the MobTech SMSSDK phone verification (not served by any registry): verification is not available.
package cn.smssdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** Each request answers the registered handlers at once with a failure (result 0, data a Throwable). */
public class SMSSDK {
    public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;
    public static final int EVENT_GET_VERIFICATION_CODE = 2;

    private static final List<EventHandler> handlers = new ArrayList<EventHandler>();

    public static void initSDK(Context context, String appkey, String appSecret) {
    }

    public static synchronized void registerEventHandler(EventHandler handler) {
        handlers.add(handler);
    }

    public static synchronized void unregisterAllEventHandler() {
        handlers.clear();
    }

    public static void getVerificationCode(String country, String phone) {
        fail(EVENT_GET_VERIFICATION_CODE);
    }

    public static void submitVerificationCode(String country, String phone, String code) {
        fail(EVENT_SUBMIT_VERIFICATION_CODE);
    }

    private static synchronized void fail(int event) {
        for (EventHandler handler : new ArrayList<EventHandler>(handlers)) {
            handler.afterEvent(event, 0, new Throwable("SMS verification is not available"));
        }
    }
}
