// Stand-in for the Weibo sign-in SDK (not served in a matching form by any registry): sign-in is not available.
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AccessTokenKeeper {
    public static Oauth2AccessToken readAccessToken(Context context) {
        return new Oauth2AccessToken();
    }

    public static void writeAccessToken(Context context, Oauth2AccessToken token) {
    }
}
