/*
 * Delegates hashing to the library class of the same name, adding nothing.
 */
package com.briribex.common.util;

/**
 * MD5工具类
 */
public class MD5Util {

	/**
	 * 取字符串（UTF-8）的MD5，32位小写十六进制
	 */
	public static String MD5(String str) {
		return org.lorrevio.security.utils.MD5Util.getMD5String(str);
	}
}
