/*
 * Keeps one process-wide map of cached query result lists, handed out by a lazily created
 * singleton.
 */
package com.briribex.common.dbutil;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 查询结果缓存，键为"_查询ID_SQL"
 */
public class TCacher {

	private static TCacher cacher;

	/**
	 * A ConcurrentHashMap, so puts and lookups from several threads need no outer lock.
	 */
	public Map<String, List> store = new ConcurrentHashMap<String, List>();

	public static synchronized TCacher newInstance() {
		if (cacher == null) {
			cacher = new TCacher();
		}
		return cacher;
	}
}
