package com.alsazo.cache;

import android.content.Context;

import com.alsazo.utility.LeDuUtil;

/**
 * 对设置类进行管理
 */
public class SettingHelper<T> {

    /**
     * 获取配置单元的值
     *
     * @param ctx          上下文
     * @param key          配置的键值
     * @param defaultvalue 默认值
     * @return 配置对应的值，没有配置则为默认值
     */
    public T GetSettingValue(Context ctx, String key, T defaultvalue) {

        T temp;

        try {

            // 获取缓存
            IndexDataCache<T> cache = new IndexDataCache<T>(ctx, "setting");

            // 获取缓存值
            temp = cache.GetCacheData("settings", key, LeDuUtil.CacheGetTypeEnum.NoCare);

            // 如果为空值，则使用默认值代替
            if (temp != null) {
                return temp;
            } else {
                return defaultvalue;
            }

        } catch (Exception ex) {
            return defaultvalue;
        }

    }

    /**
     * 设置配置单元的值
     *
     * @param ctx   上下文
     * @param key   配置的键值
     * @param value 值，不能为空
     */
    public void SetSettingValue(Context ctx, String key, T value) {

        // 设置缓存的值
        if (value != null) {
            try {
                IndexDataCache<T> cache = new IndexDataCache<T>(ctx, "setting");
                cache.CacheIndexData("settings", key, value, true);
            } catch (Exception ex) {

            }
        }

    }
}
