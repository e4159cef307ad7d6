package com.ralbezo.core.booklib.utility.file;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 文件操作工具类
 */
public class FileUtils {

    /**
     * 应用文件目录，以"/"结尾。The app's own folder on external storage when it is mounted
     * (no storage permission needed), otherwise its internal files folder; created if missing.
     */
    public static String GetAppFold(Context context) {
        File fold = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            fold = context.getExternalFilesDir(null);
        }
        if (fold == null) {
            fold = context.getFilesDir();
        }
        if (!fold.exists()) {
            fold.mkdirs();
        }
        return fold.getAbsolutePath() + "/";
    }

    /**
     * 删除文件或文件夹（连同其中所有内容）
     */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        return file.delete();
    }
}
