/*
 * Stores web-layer settings as strings in the private SharedPreferences file webeasycalc, with int
 * overloads built on top of the string ones.
 */
package com.briribex.org.widget.webview.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class EcWebConfig {
	public static final String KEY_UNDEF = "";
	private static final String WEB_FLAG = "webeasycalc";
	public static void put(Context context, String key, String value) {
		SharedPreferences pres = context.getSharedPreferences(WEB_FLAG, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pres.edit();
		editor.putString(key, value);
		// commit writes synchronously, so the value is saved before put returns.
		editor.commit();
	}

	public static void put(Context context, String key, int value) {
		put(context, key, String.valueOf(value));
	}

	public static String get(Context context, String key) {
		SharedPreferences pres = context.getSharedPreferences(WEB_FLAG, Context.MODE_PRIVATE);
		return pres.getString(key, KEY_UNDEF);
	}

	/**
	 * Falls back to nDefault when the key is missing or its value is not an integer: '42' gives 42
	 * and 'abc' gives nDefault.
	 */
	public static int get(Context context, String key, int nDefault ) {
		int nRet = nDefault;

        String strData = get(context, key);
        if (strData != null && strData.length() > 0) {
            try {
                nRet = Integer.valueOf(strData);
            } catch (Exception ex) {
            }
        }
        return nRet;
    }
}
