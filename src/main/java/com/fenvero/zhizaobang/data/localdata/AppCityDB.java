/*
 * Reads a list of CityBean rows for a given pId through the Dataset statement getCityBeans;
 * getInstance shares one lazily created instance and keeps the context from its first call.
 */
package com.fenvero.zhizaobang.data.localdata;

import android.content.Context;

import com.briribex.common.dbutil.Dataset;
import com.briribex.data.bean.CityBean;

import java.util.List;

public class AppCityDB extends Dataset {

	private static AppCityDB appCityDB;
	private Context context;

	public AppCityDB(Context context) {
		this.context = context;
	}

	public static AppCityDB getInstance(Context context) {
		if (appCityDB == null) {
			appCityDB = new AppCityDB(context);
		}
		return appCityDB;
	}

	/**
	 * 获取所有地区信息
	 * 
	 * @param pId
	 * @return 地区列表
	 */
	public List<CityBean> getCityBeans(String pId) {
		List<CityBean> provinceList = queryForList(
				"getCityBeans", pId);
		return provinceList;
	}
}
