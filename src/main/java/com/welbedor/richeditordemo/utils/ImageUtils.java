/*
 * Writes a Bitmap to a path as JPEG at quality 100 and reports whether it worked.
 */
package com.welbedor.richeditordemo.utils;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片工具
 */
public class ImageUtils {

	/**
	 * 把图片以 JPEG 存到 path，成功返回 true
	 */
	public static boolean saveBitmapToLocal(String path, Bitmap bitmap) {
		if (path == null || bitmap == null) {
			return false;
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(path);
			// Returns compress's own result; a path that cannot be opened lands in the catch as
			// FileNotFoundException.
			return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		} catch (IOException e) {
			Log.e("ImageUtils", "saveBitmapToLocal", e);
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
