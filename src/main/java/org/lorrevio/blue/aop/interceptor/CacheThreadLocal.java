/*
 * Per-thread list of cache keys that CacheInterceptor deletes after write commands.
 */
package org.lorrevio.blue.aop.interceptor;

import java.util.List;

public class CacheThreadLocal {

	public static ThreadLocal<List<String>> cacheKeyThreadLocal = new ThreadLocal<List<String>>();
}
