// Stand-in for the Tencent XG push SDK (not served by any registry): no push service, registration fails.
package com.tencent.android.tpush;

public class XGPushRegisterResult {
    private String token;

    public String getToken() {
        return token;
    }
}
