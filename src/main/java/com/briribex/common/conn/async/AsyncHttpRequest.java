/*
 * Runs an HTTP request off the caller's thread. It wraps the context, request and two callbacks in
 * an AsyncRunnable and hands it to AsyncThreadPoolUtils.execute, then returns at once.
 */
package com.briribex.common.conn.async;

import android.content.Context;

import com.briribex.common.conn.Request;

/**
 * 説明：	A线程(如UI线程)不直接访问http,而是将请求发送给B线程(子线程)，B线程执行http任务时发起A线程的回调任务C，相对于A线程(如UI线程)回调任务C是异步的。
 */
public class AsyncHttpRequest {

	public static void sendData(Context context, Request request, AsyncObserverCallback asyncObserverCallback, AsyncCacheTask asyncCacheTask) {
		AsyncThreadPoolUtils.execute(new AsyncRunnable(context, request, asyncObserverCallback, asyncCacheTask));
	}

}
