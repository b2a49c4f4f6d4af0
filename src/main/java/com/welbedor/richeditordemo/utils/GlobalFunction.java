/*
 * Manages a directory tree under the external storage root: it builds and creates folders there,
 * deletes whole folders recursively or single files, and shows short toasts.
 */
package com.welbedor.richeditordemo.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.File;

/**
 * 编辑器用到的文件和提示方法
 */
public class GlobalFunction {

	/** 应用在外部存储上的根目录 */
	private static String getRootPath() {
		return Environment.getExternalStorageDirectory().getPath() + "/ecuntao/";
	}

	/** 创建根目录 */
	public static void createRootPath() {
		new File(getRootPath()).mkdirs();
	}

	/**
	 * 取（并创建）根目录下 type/name 目录，返回的路径以分隔符结尾
	 */
	public static String getFolder(int type, String name) {
		// getRootPath already ends in "/", so type 2 and name "img" give the root plus "2/img",
		// returned with a trailing separator.
		File dir = new File(getRootPath() + type + File.separator + name);
		dir.mkdirs();
		return dir.getPath() + File.separator;
	}

	/** 删除目录及其中所有文件 */
	public static void delFolder(String path) {
		if (TextUtils.isEmpty(path)) {
			return;
		}
		delete(new File(path));
	}

	private static void delete(File file) {
		// Null for a plain file or an unreadable directory, so the recursion stops there.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		// Children are deleted first because File.delete fails on a directory that still has
		// entries.
		file.delete();
	}

	/** 删除单个文件 */
	public static void deleteFile(String path) {
		if (TextUtils.isEmpty(path)) {
			return;
		}
		File file = new File(path);
		if (file.isFile()) {
			file.delete();
		}
	}

	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
