package com.ralbezo.core.booklib.utility.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 图片加载，基于 Universal-Image-Loader（由 CustumApplication 配置）
 */
public class ImageLoader {
    private Context ctx;
    /**
     * Null means the configuration's default options (cover placeholders, memory and disk cache).
     */
    private DisplayImageOptions options = null;

    /**
     * @param cacheable true: images are cached in memory and on disk (the configured defaults);
     *                  false: every load fetches the image again.
     */
    public ImageLoader(Context context, boolean cacheable) {
        ctx = context;
        if (!cacheable) {
            options = new DisplayImageOptions.Builder()
                    .cacheInMemory(false)
                    .cacheOnDisk(false)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
        }
    }

    public void loadImage(String url, ImageView imageView) {
        if (options == null) {
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(url, imageView);
        } else {
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(url, imageView, options);
        }
    }

    public void loadImage(String url, ImageView imageView, DisplayImageOptions displayoptions) {
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(url, imageView, displayoptions);
    }

    /**
     * Sets a large image resource as the view's background, decoded at 2 bytes a pixel. The
     * background is a BitmapDrawable, so the caller may recycle its bitmap when done.
     */
    public void loadBackground(int resid, View view) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap bitmap = BitmapFactory.decodeResource(ctx.getResources(), resid, opt);
        if (bitmap != null) {
            view.setBackground(new BitmapDrawable(ctx.getResources(), bitmap));
        }
    }
}
