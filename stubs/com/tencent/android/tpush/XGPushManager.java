// Stand-in for the Tencent XG push SDK (not served by any registry): no push service, registration fails.
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushManager {
    public static void registerPush(Context context, XGIOperateCallback callback) {
        if (callback != null) {
            callback.onFail(null, -1, "push service not available");
        }
    }

    public static void setTag(Context context, String tagName) {
    }
}
