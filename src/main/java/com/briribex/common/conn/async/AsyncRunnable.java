/*
 * Worker task that sends one request through HttpUtil. It then passes the response first to the
 * cache hook and then to the observer, both on the thread that runs it.
 */
package com.briribex.common.conn.async;

import android.content.Context;

import com.briribex.common.conn.Request;
import com.briribex.common.conn.Response;
import com.briribex.common.util.HttpUtil;

/**
 * 説明：	B线程，执行http请求，并发起http回调。
 */
public class AsyncRunnable implements Runnable {
	private Request request;
	private Context context;
	private AsyncObserverCallback asyncObserverCallback;
	private AsyncCacheTask asyncCacheTask;
	
	public AsyncRunnable(Context context, Request request, AsyncObserverCallback asyncObserverCallback, AsyncCacheTask asyncCacheTask) {
		this.context = context;
		this.request = request;
		this.asyncObserverCallback = asyncObserverCallback;
		this.asyncCacheTask = asyncCacheTask;
	}
	@Override
	public void run() {
		Response result = HttpUtil.sendData(request);
		// Caching is skipped for a null result, but the observer below is still called with that
		// null.
		if(asyncCacheTask != null && result != null){
			asyncCacheTask.cacheTask(result);
		}
		if(asyncObserverCallback != null){
			asyncObserverCallback.response(result);
		}
	}

}
