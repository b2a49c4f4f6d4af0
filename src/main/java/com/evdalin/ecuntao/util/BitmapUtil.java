/*
 * Saves a bitmap as a quality-100 JPEG under the external storage root. On success it shows the
 * bitmap on the given view and records the absolute path in the static path field. path is cleared
 * at the start of every call, so after a failed save it no longer points at an earlier file.
 */
package com.evdalin.ecuntao.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.ImageView;

/**
 * 选好的图片存到 SD 卡，供之后上传
 */
public class BitmapUtil {

	/** 最近一次保存的文件绝对路径；保存失败为 "" */
	public static String path = "";

	public static String getSDCardPath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	/**
	 * 以 JPEG 存到 SD 卡根目录下的 fileName（可带或不带开头的 "/"），成功后显示在 view 上并记下 path。
	 */
	public static boolean saveBitmap2file(Bitmap bmp, String fileName, ImageView view) {
		path = "";
		if (bmp == null) {
			return false;
		}
		File file = new File(getSDCardPath(), fileName);
		// Creates any missing parent folders when fileName contains subdirectories.
		file.getParentFile().mkdirs();
		FileOutputStream out = null;
		boolean ok = false;
		try {
			out = new FileOutputStream(file);
			ok = bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					ok = false;
				}
			}
		}
		if (ok) {
			path = file.getAbsolutePath();
			if (view != null) {
				view.setImageBitmap(bmp);
			}
		}
		return ok;
	}
}
