/*
 * Decodes image files at reduced resolution. It reads the bounds first without pixel data, then
 * picks a power-of-two sample size.
 */
package com.briribex.common.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

/**
 * 图片工具类
 */
public class BitmapUtil {

	/**
	 * 按屏幕大小缩小采样解码图片文件；文件不存在或不是图片时返回null
	 */
	public static Bitmap decodeSampledForDisplay(String path) {
		DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
		return decodeSampled(path, Math.max(dm.widthPixels, dm.heightPixels));
	}

	/**
	 * 缩小采样解码图片文件，使长边接近maxSide；文件不存在或不是图片时返回null
	 */
	public static Bitmap decodeSampled(String path, int maxSide) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		if (options.outWidth <= 0 || options.outHeight <= 0)
			return null;
		int inSampleSize = 1;
		// Doubles only while another halving would still leave the long side at least maxSide.
		// With a long side of 4000 and maxSide 1920: 4000/2 = 2000 ≥ 1920 gives 2, then 4000/4 =
		// 1000 stops the loop.
		while (maxSide > 0 && Math.max(options.outWidth, options.outHeight) / (inSampleSize * 2) >= maxSide) {
			inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = inSampleSize;
		return BitmapFactory.decodeFile(path, options);
	}
}
