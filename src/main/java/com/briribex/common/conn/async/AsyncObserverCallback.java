/*
 * Observer told of the HTTP result, which may be null, on the worker thread.
 */
package com.briribex.common.conn.async;

import com.briribex.common.conn.Response;

/**
 * 説明：	观察者，获取到http的响应。
 */
public interface AsyncObserverCallback {
	public void response(Response response);
}
