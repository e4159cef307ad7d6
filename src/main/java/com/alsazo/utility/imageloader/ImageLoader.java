package com.alsazo.utility.imageloader;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * The program's image loader, with the two forms this version also calls: a cached loader made
 * from a context alone, and a load with a placeholder image.
 */
public class ImageLoader extends com.ralbezo.core.booklib.utility.imageloader.ImageLoader {

	public ImageLoader(Context context) {
		super(context, true);
	}

	public ImageLoader(Context context, boolean cacheable) {
		super(context, cacheable);
	}

	/**
	 * defaultres is shown while loading, for an empty url and when the load fails
	 */
	public void loadImage(String url, ImageView imageView, int defaultres) {
		loadImage(url, imageView, new DisplayImageOptions.Builder()
				.showImageOnLoading(defaultres)
				.showImageForEmptyUri(defaultres)
				.showImageOnFail(defaultres)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build());
	}
}
