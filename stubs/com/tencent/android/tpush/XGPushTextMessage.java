// Stand-in for the Tencent XG push SDK (not served by any registry): no push service, registration fails.
package com.tencent.android.tpush;

public class XGPushTextMessage {
    private String content;

    public String getContent() {
        return content;
    }
}
