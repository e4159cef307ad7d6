/*
 * Stores serializable objects as Base64 text files under the app folder and reads them back, with
 * a per-instance subdirectory chosen at construction. Writes from CacheIndexData are queued on one
 * static single-thread executor. GetCacheData first waits for that queue to drain, so a read right
 * after a save sees the new file. Freshness comes from the file's last-modified time. A cache at
 * least one whole day old is deleted and refused, or returned and then deleted, or simply
 * returned, depending on the requested mode. Errors are swallowed throughout and show up as null
 * or default results.
 */
package com.alsazo.cache;

import android.content.Context;

import com.alsazo.utility.LeDuUtil;
import com.alsazo.utility.cache.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.util.EncodingUtils;

/**
 * 数据文件缓存
 *
 * @param <T> 缓存的数据类型
 */
public class IndexDataCache<T> {

    /**
     * Static, so every instance and subdirectory shares one queue, and writes run strictly in
     * submission order.
     */
    private static final ExecutorService CACHE_EXECUTOR = Executors.newSingleThreadExecutor();

    private String cachedir = "indexdata";
    private Context ctx;

    /**
     * 构造函数
     *
     * @param context   上下文信息
     * @param mcachedir 缓存子目录
     */
    public IndexDataCache(Context context, String mcachedir) {
        ctx = context;
        cachedir = mcachedir;
    }

    /**
     * 获取缓存数据的缓存日期
     *
     * @param op     操作名称
     * @param oppara 操作参数
     * @return 缓存的日期
     */
    public Date GetCacheTime(String op, String oppara) {
        try {
            String cachefile = GetCacheFileName(op, oppara);
            if (new File(cachefile).exists()) {
                return new Date(new File(cachefile).lastModified());
            }
        } catch (Exception ex) {
        }
        // When the file is missing or the lookup throws, a fixed old date parsed by LeDuUtil is
        // returned, so callers always get a non-null date.
        return LeDuUtil.GetDateFromString("2015-01-01", "yyyy-MM-dd", new Date());
    }

    /**
     * 检测指定获取的数据，是否已经有缓存
     *
     * @param op     操作名称
     * @param oppara 操作参数
     * @return 数据是否已经有缓存
     */
    public Boolean CheckCacheExists(String op, String oppara) {
        Boolean b = false;
        try {
            String cachefile = GetCacheFileName(op, oppara);
            b = new File(cachefile).exists();
        } catch (Exception ex) {
            b = false;
        }
        return b;
    }

    /**
     * 获取指定操作数据的缓存路径
     *
     * @param op     操作名称
     * @param oppara 操作参数
     * @return 缓存的本地文件名
     */
    private String GetCacheFileName(String op, String oppara) {
        // An empty op gives a file directly in the subdirectory named "_" plus oppara, e.g.
        // "_home.dat". A non-empty op gives a per-op folder, e.g. "list/home.dat".
        String cachefile = LeDuUtil.GetAppFold(ctx) + "cache/" + cachedir + "/";
        if (op.equalsIgnoreCase("")) {
            cachefile += op + "_" + oppara + ".dat";
        } else {
            cachefile += op + "/" + oppara + ".dat";
        }
        return cachefile;
    }

    /**
     * 清空昨天日期对应的缓存目录
     */
    public void ClearYesterdayCache() {
        new Thread(new Runnable() {
            public void run() {

                // 获取昨天的日期
                Calendar cal = Calendar.getInstance();
                cal.setTime(new Date());
                cal.add(Calendar.DATE, -1);

                // 删除昨天日期对应的缓存目录
                String cachefold = LeDuUtil.GetAppFold(ctx) + "cache/indexdata/" + LeDuUtil.getDateString(cal.getTime(), "yyyyMMdd") + "/";
                if (new File(cachefold).exists()) {
                    LeDuUtil.DeleteFoldOrFile(cachefold);
                }

            }
        }).start();
    }

    /**
     * 获取缓存中的数据
     *
     * @param op      操作名称
     * @param oppara  操作参数
     * @param gettype 缓存的使用方式
     * @return 返回的数据, 如果没有数据，返回为空
     */
    public T GetCacheData(String op, String oppara, LeDuUtil.CacheGetTypeEnum gettype) {
        T retobj = null;
        try {
            // 先完成排队中的写入，保存后立即读取也能取到新数据
            CACHE_EXECUTOR.submit(new Runnable() {
                public void run() {
                }
            }).get();

            String cachefile = GetCacheFileName(op, oppara);
            if (new File(cachefile).exists() == false) {
                retobj = null;
            } else {
                // 检测是否缓存的是今天的日期
                Date cachedate = GetCacheTime(op, oppara);
                GregorianCalendar cal1 = new GregorianCalendar();
                GregorianCalendar cal2 = new GregorianCalendar();
                cal1.setTime(cachedate);
                cal2.setTime(new Date());
                // The division is between longs, so it truncates to whole days before widening to
                // double. For example, 36 hours gives 1 and 23 hours gives 0.
                double dayCount = (cal2.getTimeInMillis() - cal1.getTimeInMillis()) / (1000 * 60 * 60 * 24);
                Boolean needdeletecache = false;

                if (dayCount >= 1) {
                    // 当天数据，不允许使用昨天缓存
                    if (gettype == LeDuUtil.CacheGetTypeEnum.UseTodayOnly) {
                        try {
                            // In this mode a stale file is removed even though nothing is
                            // returned, so the next write starts fresh.
                            new File(cachefile).delete();
                        } catch (Exception ex) {

                        }
                        return null;
                    }

                    // 如果取到是昨天的数据，则在清空缓存之前，系统可以直接使用它的缓存
                    // 同时把缓存删除掉
                    if (gettype == LeDuUtil.CacheGetTypeEnum.CanUseYesterdayAndClear) {
                        needdeletecache = true;
                    }
                }

                // 读取缓存内容
                FileInputStream fin = new FileInputStream(cachefile);
                // The whole file is read in one call, with available() used as its size.
                byte[] buffer = new byte[fin.available()];
                fin.read(buffer);
                String productBase64 = EncodingUtils.getString(buffer, "UTF-8");
                fin.close();

                // 读取完成后，如果需要删除，则删除缓存
                if (needdeletecache) {
                    try {
                        new File(cachefile).delete();
                    } catch (Exception ex) {

                    }
                }

                // 转为数据返回
                if (productBase64 == null) {
                    retobj = null;
                } else if (productBase64.equalsIgnoreCase("")) {
                    retobj = null;
                } else {
                    byte[] base64Bytes = Base64.decode(productBase64);
                    ByteArrayInputStream bais = new ByteArrayInputStream(base64Bytes);
                    // The cast is unchecked, so a stored object of another type fails at the
                    // caller, not here.
                    retobj = (T) new ObjectInputStream(bais).readObject();
                }
            }

        } catch (Exception e) {
        }
        return retobj;
    }

    /**
     * 缓存索引类型的数据
     *
     * @param op        操作名称
     * @param oppara    操作参数
     * @param data      缓存的数据
     * @param overwrite 是否覆盖已有缓存
     */
    public void CacheIndexData(String op, String oppara, T data, Boolean overwrite) {
        try {

            // 把缓存操作，放到后台去执行（单线程，按调用顺序写入）
            CACHE_EXECUTOR.execute(new Runnable() {
                public void run() {

                    String cachefile = GetCacheFileName(op, oppara);
                    String cachefold = new File(cachefile).getParent();

                    // 如果目录不存在,则创建目录
                    if (new File(cachefold).exists() == false) {
                        new File(cachefold).mkdirs();
                    }

                    // 缓存文件不存在或要求覆盖时，写入缓存
                    if (new File(cachefile).exists() == false || overwrite == true) {
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        try {
                            ObjectOutputStream oos = new ObjectOutputStream(baos);
                            oos.writeObject(data);
                            String productBase64 = new String(Base64.encode(baos.toByteArray()));
                            if (productBase64.equalsIgnoreCase("") == false) {
                                // The false append flag truncates any existing file before the new
                                // Base64 text is written.
                                FileOutputStream fos = new FileOutputStream(cachefile, false);
                                byte[] bytes = productBase64.getBytes("UTF-8");
                                fos.write(bytes);
                                fos.close();
                            }
                        } catch (Exception ex) {
                        }
                    }
                }
            });
        } catch (Exception e) {
        }
    }
}
