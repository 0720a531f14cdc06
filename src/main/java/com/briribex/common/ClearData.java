/*
 * Deletes the contents of the app's private cache, databases, shared_prefs and files folders
 * through one recursive helper that empties a folder but keeps the folder itself.
 */
package com.briribex.common;

import android.content.Context;

import java.io.File;

/**
 * 清除应用的缓存和数据
 */
public class ClearData {

	/**
	 * 清除内部缓存（/data/data/包名/cache）
	 */
	public static void cleanInternalCache(Context context) {
		deleteFilesIn(context.getCacheDir());
	}

	/**
	 * 清除应用数据：缓存、数据库、SharedPreferences和files目录
	 */
	public static void cleanApplicationData(Context context) {
		cleanInternalCache(context);
		String dataDir = context.getApplicationInfo().dataDir;
		deleteFilesIn(new File(dataDir, "databases"));
		deleteFilesIn(new File(dataDir, "shared_prefs"));
		deleteFilesIn(context.getFilesDir());
	}

	/** 删除目录下的全部文件和子目录，保留目录本身 */
	private static void deleteFilesIn(File directory) {
		File[] files = directory == null ? null : directory.listFiles();
		// listFiles gives null for a missing path or for a plain file, so those are skipped.
		if (files == null)
			return;
		for (File file : files) {
			// A subfolder is emptied first, because File.delete removes a directory only when it
			// is empty.
			if (file.isDirectory())
				deleteFilesIn(file);
			file.delete();
		}
	}
}
