// Stand-in for the Umeng analytics SDK (not served in a matching form by any registry): records nothing.
package com.umeng.commonsdk.listener;

public interface OnGetOaidListener {
    void onGetOaid(String oaid);
}
