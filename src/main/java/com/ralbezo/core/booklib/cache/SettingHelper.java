/*
 * Reads and writes single String, Integer or Boolean settings through IndexDataCache, each in its
 * own file named after the key under the setting folder's settings subfolder. Getters block until
 * earlier queued writes finish and fall back to the given default. Setters queue the write and
 * return at once.
 */
package com.ralbezo.core.booklib.cache;

import android.content.Context;

/***
 * android设置集合
 *
 */
public class SettingHelper {
    public static String GetSettingValue(Context ctx, String key, String defaultvalue) {
        String temp = defaultvalue;
        try {
            IndexDataCache<String> sethelper = new IndexDataCache<String>(ctx, "setting");
            // A null read becomes the default. A key saved with a different type throws
            // ClassCastException on this assignment, and the catch also turns that into the
            // default.
            temp = sethelper.GetCacheData("settings", key);
            if (temp == null) {
                temp = defaultvalue;
            }
        } catch (Exception e) {
            temp = defaultvalue;
        }
        return temp;
    }

    public static Integer GetSettingValue(Context ctx, String key, Integer defaultvalue) {
        Integer temp = defaultvalue;
        try {
            IndexDataCache<Integer> sethelper = new IndexDataCache<Integer>(ctx, "setting");
            // Same path and fallback as the String getter, so a String or Boolean stored under
            // this key yields the default.
            temp = sethelper.GetCacheData("settings", key);
            if (temp == null) {
                temp = defaultvalue;
            }
        } catch (Exception e) {
            temp = defaultvalue;
        }
        return temp;
    }

    public static Boolean GetSettingValue(Context ctx, String key, Boolean defaultvalue) {
        Boolean temp = defaultvalue;
        try {
            IndexDataCache<Boolean> sethelper = new IndexDataCache<Boolean>(ctx, "setting");
            temp = sethelper.GetCacheData("settings", key);
            if (temp == null) {
                temp = defaultvalue;
            }
        } catch (Exception e) {
            temp = defaultvalue;
        }
        return temp;
    }

    public static void SetSettingValue(Context ctx, String key, String value) {
        // A null value writes nothing and the old stored value stays, so a key cannot be deleted
        // here.
        if (value != null) {
            try {
                IndexDataCache<String> sethelper = new IndexDataCache<String>(ctx, "setting");
                // cachetime 0 keeps the value with no expiry; the write runs later on the cache
                // thread.
                sethelper.CacheIndexData("settings", key, value, 0);
            } catch (Exception e) {
            }
        }
    }

    public static void SetSettingValue(Context ctx, String key, Integer value) {
        if (value != null) {
            try {
                IndexDataCache<Integer> sethelper = new IndexDataCache<Integer>(ctx, "setting");
                // Keys share one namespace across types, so saving an Integer under a key used by
                // a String replaces that file.
                sethelper.CacheIndexData("settings", key, value, 0);
            } catch (Exception e) {
            }
        }
    }

    public static void SetSettingValue(Context ctx, String key, Boolean value) {
        if (value != null) {
            try {
                IndexDataCache<Boolean> sethelper = new IndexDataCache<Boolean>(ctx, "setting");
                // Same rules as the other setters: null is skipped and there is no expiry.
                sethelper.CacheIndexData("settings", key, value, 0);
            } catch (Exception e) {
            }
        }
    }
}
