// Stand-in for the Getui push SDK (not served by any registry): no push service, does nothing.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
    }

    /** Returns false: no tags are set. */
    public boolean setTag(Context context, Tag[] tags) {
        return false;
    }

    public boolean setTag(Context context, Tag[] tags, String sn) {
        return false;
    }
}
