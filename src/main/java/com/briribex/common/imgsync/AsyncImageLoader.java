/*
 * Returns a cached Drawable at once while memory still holds it. Otherwise it starts a thread that
 * downloads the image, caches it under its URL and posts the result, which may be null, to the
 * callback on the main thread. The static cache is shared by every loader and holds soft
 * references that the collector may clear, after which the image is downloaded again.
 */
package com.briribex.common.imgsync;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * 异步加载网络图片，已加载的图片按地址缓存在内存中
 */
public class AsyncImageLoader {

	/**
	 * Guarded by synchronizing on the map itself, because the download threads write to it.
	 */
	private static final Map<String, SoftReference<Drawable>> imageCache =
			new HashMap<String, SoftReference<Drawable>>();

	// 回调接口
	public interface ImageCallback {
		public void imageLoaded(Drawable imageDrawable, ImageView imageView, String imageUrl);
	}

	/**
	 * 缓存中有该图片时直接返回；否则返回null，在后台下载，完成后在主线程回调
	 */
	public Drawable loadDrawable(final String imageUrl, final ImageView imageView,
			final ImageCallback imageCallback) {
		synchronized (imageCache) {
			SoftReference<Drawable> ref = imageCache.get(imageUrl);
			// A cleared reference counts as a miss.
			if (ref != null && ref.get() != null) {
				return ref.get();
			}
		}
		// A Handler on the main looper lets the callback touch the ImageView even though loading
		// ran on another thread.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				final Drawable drawable = loadImageFromUrl(imageUrl);
				// Failures are not cached, so a later call tries the download again.
				if (drawable != null) {
					synchronized (imageCache) {
						imageCache.put(imageUrl, new SoftReference<Drawable>(drawable));
					}
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Also called on failure, with a null drawable.
						imageCallback.imageLoaded(drawable, imageView, imageUrl);
					}
				});
			}
		}.start();
		// Null tells the caller to wait for the callback.
		return null;
	}

	/** 下载图片，失败返回null */
	public static Drawable loadImageFromUrl(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			// Any status but 200 counts as a failure.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
				return null;
			InputStream is = conn.getInputStream();
			try {
				return Drawable.createFromStream(is, "src");
			} finally {
				is.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null)
				conn.disconnect();
		}
	}
}
