/*
 * Declares key-based cache operations: lookup, store with an expiry, single-key delete and full
 * flush.
 */
package org.lorrevio.blue.cache;

/**
 * 用于缓存的接口
 *
 */
public interface CacheManager {
	public boolean delete(String key);
	public void flushAll();
	public Object get(String key);
	public boolean set(String key, int expire, Object value);
}
