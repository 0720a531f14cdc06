package org.lorrevio.core.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Date helpers.
 */
public class DateUtil {

	/** Today's date in the given SimpleDateFormat pattern, e.g. format("yyyy-MM-dd"). */
	public static String format(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date());
	}
}
