/*
 * Default messages the interceptors pair with the same-named ReturnCode constants.
 */
package org.lorrevio.core.constant;

public class ReturnMessage {

	public static final String SUCCESS = "交易成功";
	public static final String NO_RECORDS = "未找到相关记录";
	public static final String ERROR = "系统异常";

}
