/*
 * Stores Serializable objects on disk, one file per key in a single folder, each file holding an
 * expiry time in milliseconds followed by the object. get hands out one shared instance per folder
 * path; put writes a temporary file and renames it over the key's file; getAsObject reads the
 * expiry first and returns the object only while it is still valid.
 */
package com.ralbezo.core.booklib.cache;

import com.ralbezo.core.booklib.utility.MD5Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 本地对象缓存：每个键一个文件（文件名为键的MD5），可设保存时间（秒）
 */
public class ACache {
    /**
     * Keyed by absolute path, so two File objects naming the same folder share one instance; the
     * map is only touched inside the synchronized get.
     */
    private static final Map<String, ACache> instances = new HashMap<String, ACache>();
    private final File cachedir;

    private ACache(File dir) {
        cachedir = dir;
    }

    /**
     * One cache per folder; the folder is created if missing.
     */
    public static synchronized ACache get(File dir) {
        String path = dir.getAbsolutePath();
        ACache cache = instances.get(path);
        if (cache == null) {
            cache = new ACache(dir);
            instances.put(path, cache);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return cache;
    }

    private File GetFile(String key) {
        return new File(cachedir, MD5Utils.md5_32_lower(key));
    }

    /**
     * 保存对象，不过期
     */
    public void put(String key, Serializable value) {
        put(key, value, -1);
    }

    /**
     * 保存对象，saveTime 秒后过期（小于等于0为不过期）
     */
    public void put(String key, Serializable value, int saveTime) {
        // Example: saveTime 60 at a clock of 1,000,000 ms gives an expiry of 1,060,000; the 1000L
        // keeps the product in long so a large saveTime cannot overflow int.
        long expire = saveTime > 0 ? System.currentTimeMillis() + saveTime * 1000L : -1;
        File file = GetFile(key);
        // The thread id in the name keeps two threads writing the same key from sharing one
        // temporary file.
        File tmp = new File(cachedir, file.getName() + ".tmp" + Thread.currentThread().getId());
        try {
            if (!cachedir.exists()) {
                cachedir.mkdirs();
            }
            ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(tmp));
            try {
                out.writeLong(expire);
                out.writeObject(value);
            } finally {
                out.close();
            }
            // A reader sees either the old file or the whole new one.
            if (!tmp.renameTo(file)) {
                file.delete();
                tmp.renameTo(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure removes the temporary file and leaves the key's existing file as it was.
            tmp.delete();
        }
    }

    /**
     * 读取对象；没有、已过期或读取失败时返回null（过期文件被删除）
     */
    public Object getAsObject(String key) {
        File file = GetFile(key);
        if (!file.exists()) {
            return null;
        }
        boolean expired = false;
        try {
            ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
            try {
                // Must be read before the object, in the order put wrote them.
                long expire = in.readLong();
                if (expire > 0 && System.currentTimeMillis() > expire) {
                    expired = true;
                } else {
                    return in.readObject();
                }
            } finally {
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (expired) {
            file.delete();
        }
        return null;
    }
}
