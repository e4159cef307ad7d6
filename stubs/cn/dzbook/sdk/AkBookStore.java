// Stand-in for the DianZhong book-content SDK (a vendor service, not served by any registry): no content; calls end in onFail.
package cn.dzbook.sdk;

import android.content.Context;

public class AkBookStore {
    public static void init(Context context, boolean debug) {
    }
}
