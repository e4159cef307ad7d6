// Stand-in for the Weibo sign-in SDK (not served in a matching form by any registry): sign-in is not available.
package com.sina.weibo.sdk.auth;

public interface WbAuthListener {
    void onSuccess(Oauth2AccessToken token);

    void cancel();

    void onFailure(WbConnectErrorMessage errorMessage);
}
