/*
 * Checks for blank strings, phone numbers and password length, plus UTF-8 Base64 encoding and date
 * conversion. Formatting milliseconds is handed to TimeHelper, while parsing uses a new
 * SimpleDateFormat on each call.
 */
package com.evdalin.ecuntao.util;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.regex.Pattern;

import android.util.Base64;

/**
 * 字符串校验与日期工具
 */
public class StringUtils {

	/** 大陆手机号：11 位，以 13-19 开头 */
	private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

	/** null、"" 或只有空白都算空 */
	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	public static boolean isPhone(String str) {
		// The input is trimmed before matching, so surrounding spaces are accepted.
		return str != null && PHONE.matcher(str.trim()).matches();
	}

	/** 密码至少六位 */
	public static boolean isPassword(String str) {
		// Only the length is checked; spaces count as characters.
		return str != null && str.length() >= 6;
	}

	/** UTF-8 字节的 Base64，不换行 */
	public static String getBase64(String str) {
		if (str == null) {
			return "";
		}
		try {
			return Base64.encodeToString(str.getBytes("UTF-8"), Base64.NO_WRAP);
		} catch (UnsupportedEncodingException e) {
			return "";
		}
	}

	/** 毫秒 -> "yyyy-MM-dd HH:mm" */
	public static String getDateToString(long time) {
		return TimeHelper.getDateToString(time);
	}

	/** "yyyy-MM-dd HH:mm:ss" -> 毫秒，解析不了返回 0 */
	public static long getTimeLong(String date) {
		try {
			// Uses the default time zone. A string without seconds, such as "2016-05-20 14:30",
			// fails to parse and returns 0.
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}

	public static long getCurrentLong() {
		return System.currentTimeMillis();
	}
}
