// Stand-in for the Xiaomi MiPush SDK (not served by any registry): no push service, does nothing.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {
    public static void registerPush(Context context, String appID, String appToken) {
    }

    public static void subscribe(Context context, String topic, String category) {
    }
}
