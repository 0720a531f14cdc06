/*
 * Stores app settings and per-user passwords as strings in one SharedPreferences file, named by
 * ConfigUtil's app flag and opened with MODE_MULTI_PROCESS. Every call gets the application
 * context from ApplicationBase, so that instance must exist first. Integer values are stored as
 * decimal text and parsed back on read.
 */
package com.briribex.common.localdata;

import android.content.Context;
import android.content.SharedPreferences;

import com.briribex.activity.application.ApplicationBase;
import com.briribex.common.util.StringUtil;
import com.briribex.data.cfg.ConfigUtil;

public class AppConfigBase {

	public final static String KEY_LSTUSERID = "lst_mmbid";
	public final static String KEY_USER_HIS = "lst_member";
	public final static String KEY_UNDEF = "";
	public final static String KEY_FRIENDITEM = "frienditem";
	public static final String KEY_VERSIONCODE = "versionCode";
	public final static String KEY_GUIDEPAGE ="key_guidepages" ; //引导页是否需要显示
	public final static String KEY_USER_LOGIN_HIS = "member_login_his";

	public static String getLastUserId(){
		return get(KEY_LSTUSERID);
	}

	/**
	 * Missing entries come back as KEY_UNDEF, and the null check turns a null result into an empty
	 * string.
	 */
	public static String getPwdByUserName(String mmbid){
		String strPwd = get(mmbid);
		if (strPwd==null) {
			strPwd ="";
		}
		return strPwd;
	}

	/**
	 * Stores the password with the user id as its key; it does not update KEY_LSTUSERID.
	 */
	public static void putLastUser(String mmbid,String pwd){
		put(mmbid,pwd);
	}

	public static void put(String key,String value){
		final Context mCtx=ApplicationBase.getInstance().getApplicationContext();

		SharedPreferences sp=mCtx.getSharedPreferences(ConfigUtil.newInstance(mCtx).getAppflag(), Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor  mEditor= sp.edit();
		mEditor.putString(key, value);
		// commit writes synchronously, and its success result is ignored.
		mEditor.commit();
	}

	public static void put(String key,int value){
		// Stored as text, so 42 becomes "42" and get(key, int) can read it back.
		put(key,String.valueOf(value));
	}

	public static String get(String key){
		return get(key,KEY_UNDEF);
	}

	public static String get(String key,String sdefault){
		final Context mCtx=ApplicationBase.getInstance().getApplicationContext();
		SharedPreferences sp=mCtx.getSharedPreferences(ConfigUtil.newInstance(mCtx).getAppflag(), Context.MODE_MULTI_PROCESS);

		return sp.getString(key, sdefault);
	}

	public static int get(String key,int nDefault){
		int nRet = nDefault;

		// An empty or missing value returns nDefault without any parsing.
		String strData = get(key);
		if (!StringUtil.isEmpty(strData)){
			try {

				// Text that is not a valid int, such as "abc" or out-of-range digits, throws; the
				// exception is printed and nDefault is returned.
				nRet = Integer.valueOf(strData);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return nRet;
	}
}
