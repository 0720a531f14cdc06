package com.briribex.common.util;

import android.content.Context;

/**
 * Resolves resource IDs by name at runtime with getIdentifier, looked up in the app's own package.
 */
public class ResourcesUtil {
	/**
	 * 获取布局ID
	 * 
	 * @param context 上下文
	 * @param name 布局ID
	 * @return int
	 */
	public static int getLayoutId(Context context, String name){
		return getIdByType(context, "layout", name);
	}
	
	/**
	 * 获取string ID
	 * 
	 * @param context 上下文
	 * @param name string ID
	 * @return int
	 */
	public static int getStringId(Context context, String name){
		return getIdByType(context, "string", name);
	}
	
	/**
	 * 获Drawable取ID
	 * 
	 * @param context 上下文
	 * @param name Drawable ID
	 * @return int
	 */
	public static int getDrawableId(Context context, String name){
		return getIdByType(context, "drawable", name);
	}
	
	
	/**
	 * 获取style ID
	 * 
	 * @param context 上下文
	 * @param name style名称
	 * @return int
	 */
	public static int getStyleId(Context context, String name){
		return getIdByType(context, "style", name);
	}
	
	/**
	 * 获取控件ID
	 * 
	 * @param context 上下文
	 * @param name 控件名称
	 * @return int
	 */
	public static int getId(Context context, String name){
		return getIdByType(context, "id", name);
	}
	
	/**
	 * 获取颜色ID
	 * 
	 * @param context 上下文
	 * @param name 颜色名称
	 * @return int
	 */
	public static int getColorId(Context context, String name){
		return getIdByType(context, "color", name);
	}
	
	/**
	 * 获取资源RAW文件ID
	 * 
	 * @param context 上下文
	 * @param name 资源名称
	 * @return int
	 */
	public static int getRawId(Context context, String name){
		return getIdByType(context, "raw", name);
	}

	/**
	 * 获取数组ID
	 * 
	 * @param context 上下文
	 * @param name 数组名称
	 * @return int
	 */
	public static int getArrayId(Context context, String name){
		return getIdByType(context, "array", name);
	}
	
	/**
	 * 根据不同资源类型，获取ID
	 * 
	 * @param context 上下文
	 * @param defType 类型
	 * @param name 资源名称
	 * @return int
	 */
	public static int getIdByType(Context context, String defType, String name){
		// getIdentifier returns 0 when no resource of that type and name exists, so callers must
		// check for 0.
		return context.getResources().getIdentifier(name, defType, context.getPackageName());
	}

}
