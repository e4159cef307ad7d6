package com.ralbezo.core.booklib.utility;

import android.content.Context;

import com.ralbezo.core.booklib.utility.file.FileUtils;

import java.io.File;

/**
 * FileUtils' app folder, with deletion by path and the file-name helpers of LeDuUtil.
 */
public class FileUtility extends FileUtils {

    /**
     * Deletes the file, or the folder with everything in it; a missing path is left alone.
     */
    public static void DeleteFoldOrFile(String path) {
        deleteFile(new File(path));
    }

    public static String getURLFileName2(String url) {
        return LeDuUtil.getURLFileName2(url);
    }

    public static String getFileExt(String filepath) {
        return LeDuUtil.getFileExt(filepath);
    }

    /**
     * A random picture of the fold, or "" when it holds none.
     */
    public static String getRandomDownloadPicPath(Context context, String fold) {
        return LeDuUtil.getRandomDownloadPicPath(context, fold);
    }
}
