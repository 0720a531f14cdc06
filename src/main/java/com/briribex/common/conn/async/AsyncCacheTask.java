/*
 * Hook that receives each non-null HTTP response before the observer does.
 */
package com.briribex.common.conn.async;

import com.briribex.common.conn.Response;

public interface AsyncCacheTask {
	public void cacheTask(Response response);
}
