package com.java.net.imagecache;

import java.lang.ref.SoftReference;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

/**
 * Stand-in for the image cache library, a working replacement: getFromCache hands the loading on
 * to universal-image-loader (configured by MyApp), caching in memory and on disk. The callback
 * comes on the calling (main) thread with the same url: at once when the image is in memory,
 * else once it is loaded, or with null when it cannot be loaded. UIL keeps one cache for the app,
 * so the mode and cache name given to getCacheManager select nothing.
 */
public class ImageCacheManager {

	public interface ICallback {
		void callback(String url, SoftReference<Bitmap> bmp);
	}

	private static ImageCacheManager instance;

	private final DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisc(true).build();

	public static synchronized ImageCacheManager getCacheManager(Context context, int mode,
			String cacheName) {
		if (instance == null) {
			instance = new ImageCacheManager();
		}
		return instance;
	}

	public void getFromCache(final String url, final ICallback callback) {
		ImageLoader.getInstance().loadImage(url, options, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String uri, View view, Bitmap bitmap) {
				callback.callback(url, new SoftReference<Bitmap>(bitmap));
			}

			@Override
			public void onLoadingFailed(String uri, View view, FailReason reason) {
				callback.callback(url, null);
			}
		});
	}
}
