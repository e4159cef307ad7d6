// Stand-in for the QQ Connect sign-in SDK (not served by any registry): sign-in is not available.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
