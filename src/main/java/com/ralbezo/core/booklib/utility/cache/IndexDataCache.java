package com.ralbezo.core.booklib.utility.cache;

import android.content.Context;

import com.ralbezo.core.booklib.cache.ACache;
import com.ralbezo.core.booklib.utility.FileUtility;

import java.io.File;
import java.io.Serializable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stores Serializable objects in files under the app folder's cache/<dir>/, one file per op and
 * parameter.
 */
public class IndexDataCache<T extends Serializable> {
    private static final ExecutorService CACHE_EXECUTOR = Executors.newSingleThreadExecutor();
    private Context ctx;
    private String cachedir = "indexdata";

    public IndexDataCache(Context context, String dir) {
        ctx = context;
        cachedir = dir;
    }

    /**
     * 获取缓存文件路径
     *
     * @param op     操作
     * @param oppara 操作参数
     * @return 缓存文件路径
     */
    private String GetCacheFileName(String op, String oppara) {
        String path = FileUtility.GetAppFold(ctx) + "cache/" + cachedir + "/";
        // With an empty op the file sits directly in the cache folder; any other op becomes a
        // subfolder.
        if (op.equalsIgnoreCase("")) {
            return path + op + "_" + oppara + ".dat";
        } else {
            return path + op + "/" + oppara + ".dat";
        }
    }

    /**
     * 获取缓存数据
     *
     * @param op     操作标识
     * @param oppara 操作参数
     * @return 缓存数据
     */
    @SuppressWarnings("unchecked")
    public T GetCacheData(String op, String oppara) {
        // Returns null when nothing is cached or any step throws, because exceptions are
        // swallowed.
        T data = null;
        try {
            // Writes still queued are done first, so a read right after a save sees it.
            CACHE_EXECUTOR.submit(() -> { }).get();
            String key = GetCacheFileName(op, oppara);
            String path = FileUtility.GetAppFold(ctx) + "cache/" + cachedir + "/";
            ACache cache = ACache.get(new File(path));
            data = (T) cache.getAsObject(key);
        } catch (Exception e) {
        }
        return data;
    }

    /**
     * 缓存指定操作和参数下的首页内容
     *
     * @param op        指定操作
     * @param oppara    指定操作参数
     * @param data      缓存对象
     * @param cachetime 缓存有效期（单位：天）
     */
    public void CacheIndexData(final String op, final String oppara, final T data, final int cachetime) {
        try {
            // Writes run one at a time, in call order, on one background thread.
            CACHE_EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    String key = GetCacheFileName(op, oppara);
                    String keypath = new File(key).getParent();
                    // The op subfolder must exist before the write.
                    if (!new File(keypath).exists()) {
                        new File(keypath).mkdirs();
                    }
                    String path = FileUtility.GetAppFold(ctx) + "cache/" + cachedir + "/";
                    // With 0 the data is stored without a lifetime argument.
                    if (cachetime == 0) {
                        ACache cache = ACache.get(new File(path));
                        cache.put(key, data);
                    } else {
                        ACache cache = ACache.get(new File(path));
                        // Days become seconds, e.g. 2 → 172800. Values above 24855 overflow int.
                        cache.put(key, data, cachetime * 24 * 60 * 60);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
