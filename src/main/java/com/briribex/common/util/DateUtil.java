/*
 * Formats the current moment as text with SimpleDateFormat, using the device's default locale and
 * time zone; a new formatter is built on each call.
 */
package com.briribex.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具类
 */
public class DateUtil {

	/**
	 * 今天的日期，yyyy-MM-dd
	 */
	public static String getToday() {
		return format("yyyy-MM-dd");
	}

	/**
	 * 按格式取当前时间的文本
	 */
	public static String format(String pattern) {
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
	}
}
