package org.lorrevio.core.utils;

/**
 * String helpers used by DynamicBean's typed reads and by the DAOs.
 */
public class StringUtil {

	/** Replaces every occurrence of from in src with to; src comes back unchanged when from is empty. */
	public static String replace(String src, String from, String to) {
		if (src == null || from == null || from.length() == 0) {
			return src;
		}
		return src.replace(from, to);
	}

	/** A signed decimal number: digits, an optional leading + or -, and an optional fraction ("-4.222"). */
	public static boolean isNumeric(String str) {
		return str != null && str.matches("[+-]?\\d+(\\.\\d+)?");
	}

	/** True for null and for text that is empty after trimming. */
	public static boolean isNULL(String str) {
		return str == null || str.trim().length() == 0;
	}
}
