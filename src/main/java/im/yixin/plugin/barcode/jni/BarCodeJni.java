/*
 * Wraps the native "barcode" library, which is loaded once when the class initializes. Each public
 * wrapper calls its native counterpart only if loading succeeded. Otherwise it does nothing, or
 * returns null for a decode.
 */
package im.yixin.plugin.barcode.jni;

import android.util.Log;

import im.yixin.plugin.barcode.result.Result;

public class BarCodeJni {
	/**
	 * If the load fails, the error is logged and this stays false, so native methods are never
	 * reached.
	 */
	private static boolean isLibraryLoaded = false;

	static {
		try {
			System.loadLibrary("barcode");
			isLibraryLoaded = true;
		} catch (UnsatisfiedLinkError e) {
			Log.e("BarCodeJni", e.getMessage());
		}
	}

	public static void CreateBarCodeLibJava()
	{
		if(isLibraryLoaded)
		{
			CreateBarCodeLib();
		}
	}

	public static void DestroyBarCodeLibJava()
	{
		if(isLibraryLoaded)
		{
			DestroyBarCodeLib();
		}
	}
	
	public static Result DecodeJava(
			byte[] data, 			// 图像亮度数据
			int nLen,				// 图像数据长度
			int nWidth,				// 图像宽度
			int nHeight,			// 图像高度
			boolean portrait,		// 是否竖屏
			int[] rect)				// 解码区域
	{
		if(isLibraryLoaded)
		{
			return Decode(data, nLen, nWidth, nHeight, portrait, rect);
		}
		
		// A null result covers both a missing library and whatever the native decoder returns.
		return null;
	}

	static native void CreateBarCodeLib();

	static native void DestroyBarCodeLib();

	/**
	 * 对限定的窗口进行解码
	 */
	static native Result Decode(
		byte[] data, 			// 图像亮度数据
		int nLen,				// 图像数据长度
		int nWidth,				// 图像宽度
		int nHeight,			// 图像高度
		boolean portrait,		// 是否竖屏
		int[] rect);			// 解码区域
}
