package com.ralbezo.core.booklib.cache;

import android.content.Context;

import com.ralbezo.core.booklib.utility.file.FileUtils;

import java.io.File;
import java.io.Serializable;

/**
 * 本地数据缓存操作类
 */
public class IndexDataCache<T extends Serializable> {
    private Context ctx;
    private String cachedir = "indexdata";

    public IndexDataCache(Context context, String mcachedir) {
        ctx = context;
        cachedir = mcachedir;
    }

    private String GetCacheFileName(String op, String oppara) {
        String cachefile = FileUtils.GetAppFold(ctx) + "cache/" + cachedir + "/";
        if (op.equalsIgnoreCase("")) {
            cachefile = cachefile + op + "_" + oppara + ".dat";
        } else {
            cachefile = cachefile + op + "/" + oppara + ".dat";
        }
        return cachefile;
    }

    @SuppressWarnings("unchecked")
    public T GetCacheData(String op, String oppara) {
        T data = null;
        try {
            String cachefile = GetCacheFileName(op, oppara);
            String cachefold = FileUtils.GetAppFold(ctx) + "cache/" + cachedir + "/";
            ACache dacache = ACache.get(new File(cachefold));
            data = (T) dacache.getAsObject(cachefile);
        } catch (Exception ee) {

        }
        return data;
    }

    public void CacheIndexData(final String op, final String oppara, final T data, final int cachetime) {
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String cachefile = GetCacheFileName(op, oppara);
                    String cachefold = new File(cachefile).getParent();
                    if (!new File(cachefold).exists()) {
                        new File(cachefold).mkdirs();
                    }

                    cachefold = FileUtils.GetAppFold(ctx) + "cache/" + cachedir + "/";
                    ACache dacache = ACache.get(new File(cachefold));
                    if (cachetime == 0) {
                        dacache.put(cachefile, data);
                    } else {
                        dacache.put(cachefile, data, cachetime * 60 * 60 * 24);// 按天数缓存
                    }
                }
            }).start();
        } catch (Exception ee) {

        }
    }
}
