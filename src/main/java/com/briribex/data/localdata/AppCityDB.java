/*
 * Loads city records from the local database by parent id through the inherited Dataset query,
 * behind a lazily created shared instance.
 */
package com.briribex.data.localdata;

import android.content.Context;

import com.briribex.common.dbutil.Dataset;
import com.briribex.data.bean.CityBean;

import java.util.List;

public class AppCityDB extends Dataset {

	private Context context;
	private static AppCityDB appCityDB;

	public AppCityDB(Context context) {
		this.context = context;
	}

	/**
	 * The context of the first call is kept, and later calls return that same object whatever
	 * context they pass.
	 */
	public static AppCityDB getInstance(Context context) {
		if (appCityDB == null) {
			appCityDB = new AppCityDB(context);
		}
		return appCityDB;
	}

	/**
	 * 查询地市列表
	 * 
	 * @param pid
	 *            父节点
	 */
	public List<CityBean> getCityBeans(String pid) {
		List<CityBean> list = queryForList("getCityBeans", pid);
		return list;
	}
}
