/*
 * Holds customer service contact details and working hours, and stores them in and loads them from
 * an IndexDataCache. Both static methods build a cache named "userinfo" and use the key
 * "part_kefu" with an empty second argument, so what CacheAppKefuInfo writes is what
 * GetAppKefuInfoFromCache reads back. Every text field starts as an empty string, so a freshly
 * built object has no null text.
 */
package com.ralbezo.core.booklib.entity.user;

import android.content.Context;

import com.ralbezo.core.booklib.cache.IndexDataCache;

import java.io.Serializable;

/**
 * FileName：AppKefuInfo
 * Description：联系客服的信息
 */
public class AppKefuInfo implements Serializable {
    /**
     * Each contact field defaults to an empty string, so callers can test for emptiness without a
     * null check.
     */
    private String KefuQQ="";
    public String getKefuQQ() {
        return KefuQQ;
    }

    public void setKefuQQ(String kefuQQ) {
        KefuQQ = kefuQQ;
    }

    private String KefuQQGroup="";
    public String getKefuQQGroup() {
        return KefuQQGroup;
    }

    public void setKefuQQGroup(String kefuQQGroup) {
        KefuQQGroup = kefuQQGroup;
    }

    private String KefuQQGroupKey="";
    public String getKefuQQGroupKey() {
        return KefuQQGroupKey;
    }

    public void setKefuQQGroupKey(String kefuQQGroupKey) {
        KefuQQGroupKey = kefuQQGroupKey;
    }

    private String KefuTel="";
    public String getKefuTel() {
        return KefuTel;
    }

    public void setKefuTel(String kefuTel) {
        KefuTel = kefuTel;
    }

    private String KefuWeixin="";
    public String getKefuWeixin() {
        return KefuWeixin;
    }

    public void setKefuWeixin(String kefuWeixin) {
        KefuWeixin = kefuWeixin;
    }

    private String WorkTime="";
    public String getWorkTime() {
        return WorkTime;
    }

    public void setWorkTime(String workTime) {
        WorkTime = workTime;
    }

    private String HolidayWorkTime="";
    public String getHolidayWorkTime() {
        return HolidayWorkTime;
    }

    public void setHolidayWorkTime(String holidayWorkTime) {
        HolidayWorkTime = holidayWorkTime;
    }

    private String KefuMessage="";
    public String getKefuMessage() {
        return KefuMessage;
    }

    public void setKefuMessage(String kefuMessage) {
        KefuMessage = kefuMessage;
    }


    /**
     * Loads the cached contact details for the given context.
     */
    public static AppKefuInfo GetAppKefuInfoFromCache(Context ctx)
    {
        // Stays null if anything below throws, which becomes the return value.
        AppKefuInfo kefuinfo=null;
        try {
            // The cache name and key must match those in CacheAppKefuInfo or the read will not
            // find the stored object.
            IndexDataCache<AppKefuInfo> cache = new IndexDataCache<AppKefuInfo>(ctx, "userinfo");
            // Whatever the cache returns is passed on unchanged, including a null for a missing
            // entry.
            kefuinfo = cache.GetCacheData("part_kefu", "");
        }
        catch (Exception ex)
        {

        }
        // Returns null on any exception, so callers must handle null.
        return kefuinfo;
    }

    /**
     * Writes the given contact details to the same cache name and key that GetAppKefuInfoFromCache
     * reads.
     */
    public static void CacheAppKefuInfo(Context ctx,AppKefuInfo kefuinfo)
    {
        // A null argument writes nothing, so an existing cached entry is left as it was.
        if(kefuinfo!=null) {
            // Unlike the read method, exceptions here are not caught and reach the caller.
            IndexDataCache cache = new IndexDataCache(ctx, "userinfo");
            // Same key pair as the read; the last argument is passed as 0.
            cache.CacheIndexData("part_kefu","",kefuinfo,0);
        }
    }
}
