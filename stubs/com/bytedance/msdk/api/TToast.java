// Stand-in for the GroMore ad SDK (not served by any registry): shows no ads.
package com.bytedance.msdk.api;

import android.content.Context;

public class TToast {
    public static void show(Context context, String msg) {
    }
}
