// Stand-in for the GroMore ad SDK (not served by any registry): shows no ads.
package com.bytedance.msdk.adapter.util;

public class Logger {
    public static void d(String tag, String msg) {
    }
}
