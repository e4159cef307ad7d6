// Stand-in for the Weibo sign-in SDK (not served in a matching form by any registry): sign-in is not available.
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {
    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
    }
}
