package com.ralbezo.core.booklib.utility;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * Counts an app event (login, ...) with the analytics SDK.
 */
public class EventStatisticsUtil {

    public static void onEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }
}
