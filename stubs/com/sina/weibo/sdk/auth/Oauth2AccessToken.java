// Stand-in for the Weibo sign-in SDK (not served in a matching form by any registry): sign-in is not available.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

/** An empty token: never valid. */
public class Oauth2AccessToken {
    public boolean isSessionValid() {
        return false;
    }

    public Bundle getBundle() {
        return new Bundle();
    }
}
