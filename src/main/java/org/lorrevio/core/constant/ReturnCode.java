/*
 * String codes that the interceptors write into results; success is zero and the others are
 * negative.
 */
package org.lorrevio.core.constant;

public class ReturnCode {

	public static final String SUCCESS = "0";
	public static final String NO_RECORDS = "-2";
	public static final String ERROR = "-1";
	public static final String ZERO_AFFECTED = "-3";

}
