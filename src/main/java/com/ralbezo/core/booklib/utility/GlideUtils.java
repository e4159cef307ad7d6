/*
 * Loads image URLs into ImageViews with Glide, either as they are or center-cropped and then
 * rounded or blurred. Each request is started from the view's own context.
 */
package com.ralbezo.core.booklib.utility;

import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * 图片加载（Glide）
 */
public class GlideUtils {

    public static void load(String url, ImageView imageView) {
        Glide.with(imageView.getContext()).load(url).into(imageView);
    }

    /**
     * Loads url into imageView with its corners rounded by radius dp.
     */
    public static void loadradius(String url, ImageView imageView, int radius) {
        // The radius is given in dp and converted to pixels here. CenterCrop runs first, so the
        // corners are cut on the already cropped bitmap.
        Glide.with(imageView.getContext())
                .load(url)
                .transform(new CenterCrop(), new RoundedCorners(DisplayUtil.dip2px(imageView.getContext(), radius)))
                .into(imageView);
    }

    /**
     * Loads url into imageView blurred, as a backdrop.
     */
    public static void loadBlurry(ImageView imageView, String url) {
        // The picture is cropped first and then blurred, so the blur works on the cropped bitmap.
        Glide.with(imageView.getContext())
                .load(url)
                .transform(new CenterCrop(), new Blur())
                .into(imageView);
    }

    /**
     * Blurs by shrinking the picture to an eighth and scaling it back up with filtering.
     */
    private static class Blur extends BitmapTransformation {
        /**
         * These fixed bytes are what updateDiskCacheKey writes, so every blurred result gets the
         * same part in its disk-cache key.
         */
        private static final byte[] ID = "GlideUtils.Blur".getBytes(StandardCharsets.UTF_8);

        @Override
        protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
            // The max(1, ...) keeps each side at least one pixel, because createScaledBitmap
            // rejects a zero size: 1080x1920 shrinks to 135x240, while 6x6 becomes 1x1.
            int w = Math.max(1, toTransform.getWidth() / 8);
            int h = Math.max(1, toTransform.getHeight() / 8);
            Bitmap small = Bitmap.createScaledBitmap(toTransform, w, h, true);
            // With filtering on, scaling back up blends neighbouring pixels, and that blending is
            // the blur. The output keeps the input's size; outWidth and outHeight are not used.
            return Bitmap.createScaledBitmap(small, toTransform.getWidth(), toTransform.getHeight(), true);
        }

        @Override
        public boolean equals(Object o) {
            // All Blur instances are equal and share one hash code, so Glide's caches treat them
            // as the same transformation. This must stay consistent with updateDiskCacheKey.
            return o instanceof Blur;
        }

        @Override
        public int hashCode() {
            return Blur.class.hashCode();
        }

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
            messageDigest.update(ID);
        }
    }
}
