/*
 * Runs submitted tasks on one shared pool of five threads, so at most five run at once and the
 * rest wait in its queue.
 */
package com.briribex.common.conn.async;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 执行http请求的线程池
 */
class AsyncThreadPoolUtils {

	private static final ExecutorService POOL = Executors.newFixedThreadPool(5);

	static void execute(Runnable runnable) {
		POOL.execute(runnable);
	}
}
