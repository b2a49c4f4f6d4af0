/*
 * Helpers for joining JSON arrays and checking strings.
 */
package com.evdalin.ecuntao.util;

import org.json.JSONArray;

public class CommonUtil {

	/** a 的元素后接 b 的元素；a 可为 null（第一页） */
	public static JSONArray combineArray(JSONArray a, JSONArray b) {
		// Builds a new array and leaves both inputs unchanged. If both inputs are null, the result
		// is empty.
		JSONArray all = new JSONArray();
		if (a != null) {
			for (int i = 0; i < a.length(); i++) {
				all.put(a.opt(i));
			}
		}
		if (b != null) {
			for (int i = 0; i < b.length(); i++) {
				all.put(b.opt(i));
			}
		}
		return all;
	}

	public static boolean isEmpty(String str) {
		return StringUtils.isEmpty(str);
	}
}
