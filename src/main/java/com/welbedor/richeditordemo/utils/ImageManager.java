/*
 * Shows images through the ImageLoader singleton with one options set, so the same resource
 * appears while loading, for an empty URI and on failure.
 */
package com.welbedor.richeditordemo.utils;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 图片显示，加载中和失败时显示默认图
 */
public class ImageManager {

	/** 图片来源 */
	public enum ShowType {
		/** 本地文件路径 */
		FILE
	}

	private DisplayImageOptions options;

	public ImageManager(int defaultResId) {
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(defaultResId)
				.showImageForEmptyUri(defaultResId)
				.showImageOnFail(defaultResId)
				.build();
	}

	public void displayImage(ImageView view, String path, ShowType type) {
		String uri = type == ShowType.FILE ? "file://" + path : path;
		ImageLoader.getInstance().displayImage(uri, view, options);
	}
}
