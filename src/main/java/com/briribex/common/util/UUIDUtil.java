/*
 * A random version 4 UUID with its four hyphens removed, leaving 32 hex digits.
 */
package com.briribex.common.util;

import java.util.UUID;

/**
 * UUID工具类
 */
public class UUIDUtil {

	/**
	 * 32位不带"-"的UUID
	 */
	public static String getUUID() {
		return UUID.randomUUID().toString().replace("-", "");
	}
}
