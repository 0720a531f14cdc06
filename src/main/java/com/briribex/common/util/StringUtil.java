/*
 * String checks and URL-building helpers; the two URL joiners return the url unchanged when the
 * part to add is empty.
 */
package com.briribex.common.util;

/**
 * 字符串工具类
 */
public class StringUtil {

	/**
	 * 是否为空（null或长度为0）
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * 是否为空或为"null"文本
	 */
	public static boolean isNULL(String str) {
		// trim lets " Null " count as well.
		return isEmpty(str) || "null".equalsIgnoreCase(str.trim());
	}

	/**
	 * 是否为http或https地址
	 */
	public static boolean isHttpUrl(String url) {
		if (url == null)
			return false;
		String lower = url.trim().toLowerCase();
		return lower.startsWith("http://") || lower.startsWith("https://");
	}

	/**
	 * 按文件名的MD5取存储子目录名（MD5前两位加"/"），把大量文件分散到多个目录
	 */
	public static String getMD5Prefix(String fileName) {
		// Two lowercase hex characters of the hash allow at most 16 × 16 = 256 directories.
		return MD5Util.MD5(fileName).substring(0, 2) + "/";
	}

	/**
	 * 拼接本地页面地址：head + url。已是完整地址（带"://"）的url原样返回，
	 * 两边的"/"只保留一个。例："file:///android_asset/" + "html/index.html"
	 */
	public static String joinLocalUrl(String head, String url) {
		// indexOf > 0 requires a scheme before "://", so an url that starts with "://" still gets
		// joined.
		if (isEmpty(url) || url.indexOf("://") > 0 || isEmpty(head))
			return url;
		// Both sides have a slash: "a/" + "/b" gives "a/b". Neither side has one: "a" + "b" also
		// gives "a/b".
		if (head.endsWith("/") && url.startsWith("/"))
			return head + url.substring(1);
		if (!head.endsWith("/") && !url.startsWith("/"))
			return head + "/" + url;
		return head + url;
	}

	/**
	 * 在地址后追加参数：地址已有"?"时用"&"连接，否则用"?"
	 */
	public static String joinUrlParam(String url, String params) {
		if (isEmpty(params))
			return url;
		// For example "p.html?x=1" with "y=2" gives "p.html?x=1&y=2".
		return url + (url.indexOf('?') >= 0 ? "&" : "?") + params;
	}
}
