package com.baidu.navisdk.util.common;

/**
 * Stand-in for the string helper of the Baidu navigation SDK: the one member the app calls.
 */
public class StringUtils {

	/** true for null or "". */
	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}
}
