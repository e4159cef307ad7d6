/*
 * Saves a bitmap into the device's shared pictures, and loads a random downloaded picture.
 * saveImageToGallery branches on API level. Below Android Q it writes a PNG file into a "download"
 * folder at the external storage root, registers it with MediaStore and broadcasts a media scan.
 * From Q on it hands off to addPictureToAlbum, which inserts a MediaStore row and streams a JPEG
 * into it. GetRandomDownloadPic asks FileUtility for a path and returns null whenever nothing
 * loadable is found.
 */
package com.ralbezo.core.booklib.utility;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * @Description : 图片相关工具类
 */
public class ImageUtility {
    public static boolean saveImageToGallery(Context context, Bitmap bmp, String picname) {
        // 当系统低于Android Q时写入外部存储目录
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "download";
            File file = new File(path);
            // mkdir creates only the last directory, and its result is not checked; if it fails,
            // the FileOutputStream below throws and the method returns false.
            if (!file.exists()) {
                file.mkdir();
            }
            File currentpicfile = new File(file, picname);
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(currentpicfile);
                // The file is PNG here whatever extension picname carries, and the quality value
                // 100 has no effect for a lossless format.
                boolean isSuccess = bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
                fos.close();
                // The stream is flushed and closed before this, so MediaStore and the scanner read
                // a complete file.
                MediaStore.Images.Media.insertImage(context.getContentResolver(), currentpicfile.getAbsolutePath(), picname, null);
                Uri uri = Uri.fromFile(currentpicfile);
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                context.sendBroadcast(intent);
                return isSuccess;
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException ignored) {
                    }
                }
            }
            return false;
        } else {
            return addPictureToAlbum(context, bmp, picname);
        }
    }

    public static Drawable GetRandomDownloadPic(Context context, String tagcategory) {
        Drawable drawable = null;
        try {
            String picpath = FileUtility.getRandomDownloadPicPath(context, tagcategory);
            // An empty path or a missing file yields null without decoding; any exception from
            // FileUtility or from decoding is swallowed and also gives null.
            if (!picpath.equalsIgnoreCase("") && new File(picpath).exists()) {
                drawable = Drawable.createFromPath(picpath);
            }
        } catch (Exception ex) {
        }
        return drawable;
    }

    // 添加到图库相册及相应文件夹
    public static boolean addPictureToAlbum(Context context, Bitmap bitmap, String bitName) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, bitName);
        values.put(MediaStore.Images.ImageColumns.DESCRIPTION, bitName);
        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
        // insert returns the URI of the new image row, and the JPEG bytes are written through it
        // next, so the row exists before its content does.
        Uri crUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        OutputStream opStream = null;
        try {
            opStream = context.getContentResolver().openOutputStream(crUri);
            boolean isSuccess = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, opStream);
            opStream.close();
            // A failed compress deletes the row so the gallery keeps no empty entry; the catch
            // below does the same whenever crUri is not null.
            if (!isSuccess) {
                context.getContentResolver().delete(crUri, null, null);
            }
            return isSuccess;
        } catch (Exception e) {
            e.printStackTrace();
            if (crUri != null) {
                context.getContentResolver().delete(crUri, null, null);
            }
            return false;
        }
    }
}
