/*
 * Formats epoch milliseconds in the default time zone with a new SimpleDateFormat on each call.
 * Fixed-pattern shortcuts give full, short and date-only forms.
 */
package com.evdalin.ecuntao.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期格式化
 */
public class TimeHelper {

	public static String getDateToStringFormat(long time, String pattern) {
		return new SimpleDateFormat(pattern).format(new Date(time));
	}

	/** 如 2016-05-20 14:30 */
	public static String getDateToString(long time) {
		return getDateToStringFormat(time, "yyyy-MM-dd HH:mm");
	}

	/** 短格式，如 05-20 14:30 */
	public static String getDateToString2(long time) {
		return getDateToStringFormat(time, "MM-dd HH:mm");
	}

	/** 今天，如 2016-05-20 */
	public static String getCurrentYMD() {
		return getDateToStringFormat(System.currentTimeMillis(), "yyyy-MM-dd");
	}
}
