/*
 * Keeps the running Application in a static field that getInstance returns, so other classes can
 * reach a Context without being passed one. The field is set in the constructor and again in
 * onCreate, and onCreate then opens the local database. The local album paths are read only when
 * initPhotoImageLoader is called.
 */
package com.briribex.activity.application;

import android.app.Application;
import android.content.Context;

import com.briribex.common.dbutil.TDatabase;
import com.briribex.common.photocapture.mult.PhotoLocalImageHelper;

/**
 * 应用基类。实例在构造时即记下，TDatabase、MultiCard、Command等在类加载时就读取它；
 * onCreate时打开（首次运行时从res/raw复制）本地数据库。
 */
public class ApplicationBase extends Application {

	private static ApplicationBase instance;

	public ApplicationBase() {
		// Set here, before onCreate runs, so code that runs during application startup already
		// finds the instance.
		instance = this;
	}

	public static ApplicationBase getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		TDatabase.getInstance().openOrCreate(this);
	}

	/**
	 * 当前应用的版本名，取不到时为""
	 */
	public static String getVersionName(Context context) {
		try {
			String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			// versionName is null when the manifest declares none; that case and a failed lookup
			// both give the empty string.
			return name == null ? "" : name;
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * 初始化本地图片加载（选图、压缩上传所用）
	 */
	public void initPhotoImageLoader() {
		PhotoLocalImageHelper.init(this);
	}
}
