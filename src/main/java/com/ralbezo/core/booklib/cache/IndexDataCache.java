/*
 * Keeps Serializable objects in files under the app folder's cache/<cachedir>/ tree, running all
 * disk work on one shared single-thread executor. Writes are queued and return at once. Reads are
 * queued behind them and block the caller until they finish, so a read sees any write submitted
 * earlier from any instance.
 */
package com.ralbezo.core.booklib.cache;

import android.content.Context;

import com.ralbezo.core.booklib.utility.file.FileUtils;

import java.io.File;
import java.io.Serializable;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 本地数据缓存操作类
 */
public class IndexDataCache<T extends Serializable> {
    /**
     * Static, so every instance and every cache folder share one worker thread and one queue
     * order.
     */
    private static final ExecutorService CACHE_EXECUTOR = Executors.newSingleThreadExecutor();
    private Context ctx;
    private String cachedir = "indexdata";

    public IndexDataCache(Context context, String mcachedir) {
        ctx = context;
        cachedir = mcachedir;
    }

    private String GetCacheFileName(String op, String oppara) {
        String cachefile = FileUtils.GetAppFold(ctx) + "cache/" + cachedir + "/";
        // An empty op gives a flat name, e.g. op "" and oppara "x" give .../_x.dat; otherwise op
        // becomes a subfolder, e.g. "settings" and "x" give .../settings/x.dat.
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
            final String cachefile = GetCacheFileName(op, oppara);
            final String cachefold = FileUtils.GetAppFold(ctx) + "cache/" + cachedir + "/";
            // get() waits for the queued task; any exception from the task or the wait is
            // swallowed and leaves data null.
            data = CACHE_EXECUTOR.submit(new Callable<T>() {
                @Override
                public T call() throws Exception {
                    ACache dacache = ACache.get(new File(cachefold));
                    return (T) dacache.getAsObject(cachefile);
                }
            }).get();
        } catch (Exception ee) {

        }
        return data;
    }

    public void CacheIndexData(final String op, final String oppara, final T data, final int cachetime) {
        try {
            CACHE_EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    String cachefile = GetCacheFileName(op, oppara);
                    // Creates op's subfolder, which the base folder passed to ACache below does
                    // not include.
                    String cachefold = new File(cachefile).getParent();
                    if (!new File(cachefold).exists()) {
                        new File(cachefold).mkdirs();
                    }

                    cachefold = FileUtils.GetAppFold(ctx) + "cache/" + cachedir + "/";
                    ACache dacache = ACache.get(new File(cachefold));
                    // 0 stores with no expiry; otherwise days become seconds, e.g. 2 gives 172800,
                    // and the product fits in an int only up to 24855 days.
                    if (cachetime == 0) {
                        dacache.put(cachefile, data);
                    } else {
                        dacache.put(cachefile, data, cachetime * 60 * 60 * 24);// 按天数缓存
                    }
                }
            });
        } catch (Exception ee) {

        }
    }
}
