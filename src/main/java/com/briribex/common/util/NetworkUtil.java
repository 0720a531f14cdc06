/*
 * Reads the active network from the ConnectivityManager system service and either reports whether
 * it is connected or labels its type. Both public methods treat a missing service, no active
 * network and a disconnected network alike.
 */
package com.briribex.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * 网络工具类
 */
public class NetworkUtil {

	/**
	 * 网络是否可用
	 */
	public static boolean isNetAvailable(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		return info != null && info.isConnected();
	}

	/**
	 * 当前网络类型：wifi、2g、3g、4g、none，其它为系统的类型名
	 */
	public static String getCurrentNetTypeString(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		// A network that is active but not connected also counts as none.
		if (info == null || !info.isConnected())
			return "none";
		if (info.getType() == ConnectivityManager.TYPE_WIFI)
			return "wifi";
		if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
			// Only the five listed subtypes count as 2g and only LTE as 4g; every other mobile
			// subtype, including unknown ones, reports 3g.
			switch (info.getSubtype()) {
			case TelephonyManager.NETWORK_TYPE_GPRS:
			case TelephonyManager.NETWORK_TYPE_EDGE:
			case TelephonyManager.NETWORK_TYPE_CDMA:
			case TelephonyManager.NETWORK_TYPE_1xRTT:
			case TelephonyManager.NETWORK_TYPE_IDEN:
				return "2g";
			case TelephonyManager.NETWORK_TYPE_LTE:
				return "4g";
			default:
				return "3g";
			}
		}
		// Other connected types, such as ethernet, give the system's type name in lower case.
		return info.getTypeName().toLowerCase();
	}

	private static NetworkInfo getActiveNetworkInfo(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}
}
