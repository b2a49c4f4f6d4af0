/*
 * Measures and empties the app's internal and external cache directories. getTotalCacheSize adds
 * up file lengths recursively in both and formats the sum in 1024-based units. clearAllCache
 * deletes everything inside both directories but keeps the directories themselves. A null
 * directory, which getExternalCacheDir can return, counts as empty.
 */
package com.evdalin.ecuntao.util;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

import android.content.Context;

/**
 * 应用缓存（内部 cache 目录和外部 cache 目录）的大小与清理
 */
public class AppCacheManager {

	public static String getTotalCacheSize(Context context) {
		long size = getFolderSize(context.getCacheDir())
				+ getFolderSize(context.getExternalCacheDir());
		return getFormatSize(size);
	}

	public static void clearAllCache(Context context) {
		deleteContents(context.getCacheDir());
		deleteContents(context.getExternalCacheDir());
	}

	private static long getFolderSize(File dir) {
		long size = 0;
		File[] files = dir == null ? null : dir.listFiles();
		if (files != null) {
			for (File f : files) {
				size += f.isDirectory() ? getFolderSize(f) : f.length();
			}
		}
		return size;
	}

	/** 删掉目录里的一切，目录本身保留 */
	private static void deleteContents(File dir) {
		File[] files = dir == null ? null : dir.listFiles();
		if (files != null) {
			for (File f : files) {
				if (f.isDirectory()) {
					// Children are removed first so each directory is empty when its own delete
					// runs. The results of delete are not checked.
					deleteContents(f);
				}
				f.delete();
			}
		}
	}

	/** 如 512B、3.50KB、1.20MB */
	private static String getFormatSize(long size) {
		if (size < 1024) {
			return size + "B";
		}
		double kb = size / 1024.0;
		if (kb < 1024) {
			// Example: 3584 bytes is 3.5 KB, shown with two decimals rounded half up as "3.50KB".
			return round(kb) + "KB";
		}
		double mb = kb / 1024;
		if (mb < 1024) {
			return round(mb) + "MB";
		}
		return round(mb / 1024) + "GB";
	}

	private static String round(double d) {
		return new BigDecimal(d).setScale(2, RoundingMode.HALF_UP).toPlainString();
	}
}
