// Stand-in for the Umeng analytics SDK (not served in a matching form by any registry): records nothing.
package com.umeng.analytics;

public class AnalyticsConfig {
    public static void setAppkey(String appkey) {
    }

    public static void setChannel(String channel) {
    }
}
