// Stand-in for the vivo push SDK (not served by any registry): no push service, turning push on fails.
package com.vivo.push;

import android.content.Context;

public class PushClient {
    private static final PushClient INSTANCE = new PushClient();

    public static PushClient getInstance(Context context) {
        return INSTANCE;
    }

    public void initialize() {
    }

    /** Answers with a non-zero state: push is not available. */
    public void turnOnPush(IPushActionListener listener) {
        if (listener != null) {
            listener.onStateChanged(-1);
        }
    }

    public String getRegId() {
        return null;
    }

    public void setTopic(String topic, IPushActionListener listener) {
        if (listener != null) {
            listener.onStateChanged(-1);
        }
    }
}
