/*
 * Lets callers show an image URI in an ImageView through the Universal Image Loader singleton,
 * with one shared option set that caches in both memory and disk.
 */
package com.evdalin.ecuntao.util;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ImageLoaderUtil {
	public static DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisc(true).build();
	private static ImageLoader imageLoader = ImageLoader.getInstance();

	public static void displayImage(String uri, ImageView imageView) {
		imageLoader.displayImage(uri, imageView, options);
	}
}
