/*
 * Decodes resource bitmaps at a requested size without decoding large resources at full
 * resolution, and saves bitmaps into the system gallery.
 */
package com.ralbezo.core.booklib.utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;

/**
 * 图片工具类
 */
public class ImageUtils {

    /**
     * Decodes a drawable/mipmap resource and scales it to width x height (the reading page). The
     * resource is sampled down first so a large background never decodes at full size.
     */
    public static Bitmap loadBitmap(Context context, int width, int height, int resid) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this call reads only outWidth and outHeight and allocates
        // no pixels.
        BitmapFactory.decodeResource(context.getResources(), resid, options);
        int samplesize = 1;
        if (width > 0 && height > 0) {
            // Doubles the sample size while halving once more still covers the target. For a
            // 2160x3840 resource and a 1080x1920 target, size 1 passes (1080 >= 1080 and 1920 >=
            // 1920) and becomes 2; 540 < 1080 then stops it at 2.
            while (options.outWidth / (samplesize * 2) >= width && options.outHeight / (samplesize * 2) >= height) {
                samplesize *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = samplesize;
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resid, options);
        // A zero or negative width or height skips both sampling and scaling, so the resource
        // comes back at full size.
        if (bitmap == null || width <= 0 || height <= 0) {
            return bitmap;
        }
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
        // createScaledBitmap may return the same object when the size already matches, so the
        // source is recycled only when it differs.
        if (scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }

    /**
     * 保存图片到系统相册，成功返回true
     */
    public static boolean saveImageToGallery(Context context, Bitmap bmp) {
        if (bmp == null) {
            return false;
        }
        try {
            String name = "img_" + System.currentTimeMillis();
            // insertImage returns the new entry's URI as text, or null when the insert fails; that
            // null is what turns into false.
            return MediaStore.Images.Media.insertImage(context.getContentResolver(), bmp, name, name) != null;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
