/*
 * Time helpers over epoch milliseconds: an age check against a number of days, two-digit padding,
 * and a compact timestamp in the default locale and time zone.
 */
package com.briribex.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具类
 */
public class TimeUtil {

	private static final long DAY_MS = 24L * 60 * 60 * 1000;

	/**
	 * 时间（毫秒）是否早于keepDays天前
	 */
	public static boolean isEarly(int keepDays, long timeMs) {
		// Multiplying by the long DAY_MS widens keepDays, so the product cannot overflow int;
		// keepDays 7 subtracts 604800000 ms.
		return timeMs < System.currentTimeMillis() - keepDays * DAY_MS;
	}

	/**
	 * 补足两位，如 5 -> "05"
	 */
	public static String unitFormat(int i) {
		// Negative values and values of 10 or more stay as they are, so -5 gives "-5".
		return i >= 0 && i < 10 ? "0" + i : String.valueOf(i);
	}

	/**
	 * 时间（毫秒）的文本，yyyyMMddHHmmss
	 */
	public static String getDateTimeString(long timeMs) {
		return new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date(timeMs));
	}
}
