/*
 * Wraps Android SharedPreferences as a string key-value store for the data layer, with named keys
 * for login, version, notice and guide settings. Every read and write opens the preference file
 * named by ConfigUtil's app flag through the ApplicationBase application context, so that instance
 * must exist before any call. Integers are stored as decimal strings and parsed back on read.
 */
package com.briribex.data.localdata;

import android.content.Context;
import android.content.SharedPreferences;

import com.briribex.activity.application.ApplicationBase;
import com.briribex.common.util.StringUtil;
import com.briribex.data.cfg.ConfigUtil;

public class KxAppConfigBase {
	public static final String KEY_LSTUSERID = "lst_mmbid_kx";
	public static final String KEY_VERSIONCODE = "versionCode_kx";
	public static final String KEY_UPDATETIME = "updatetime_kx";
	public static final String KEY_USER_LOGIN_HIS  = "member_login_his_kx";
	public static final String KEY_USER_HIS  = "lst_member_kx";
	
	public static final String KEY_NOTICE_GROUP  = "noticegroup_kx";
	public static final String KEY_NOTICE_MEMBER  = "noticemember_kx";
	public static final String KEY_GUIDEPAGE = "key_guidepages_kx";
	public static final String KEY_UNDEF = "";
	public static final String KEY_SYSTEMINFO = "systeminfo";
	public static final String KEY_LOGINTOKEN = "login_token";
	public static final String KEY_FRIENDITEM = "frienditem_kx";
	public static final String KEY_CLIENTTYPE = "client_type";
	
	public static String getLastUserId(){
		return get(KEY_LSTUSERID);
	}
	
	/**
	 * The user name itself is the preference key, as written by putLastUser, and a null lookup
	 * result is replaced with KEY_UNDEF.
	 */
	public static String getPwdByUserName(String name){
		String strPwd =  get(name);
		if(null == strPwd) {
			strPwd = KEY_UNDEF;
		}
		return strPwd;
	}
	
	public static void putLastUser(String name, String pwd){
		KxAppConfigBase.put(name, pwd);
	}
	
	//保存参数
	public static void put(String key, String value) {
		Context context = ApplicationBase.getInstance()
				.getApplicationContext();
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				ConfigUtil.newInstance(context).getAppflag(),
				Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(key, value);
		// commit writes synchronously on the calling thread, so the value is persisted before put
		// returns.
		editor.commit();
	}
	
	public static void put(String key, int value) {
		KxAppConfigBase.put(key, String.valueOf(value));
	}
	
	//获取参数值
	public static String get(String key) {
		return get(key, "");
	}
	
	//获取参数
	public static String get(String key, String sdefault) {
	    Context context = ApplicationBase.getInstance()
	                                  .getApplicationContext();
	    SharedPreferences sharedPreferences = context.getSharedPreferences(
	          ConfigUtil.newInstance(context).getAppflag(),
	           Context.MODE_MULTI_PROCESS);
	    return sharedPreferences.getString(key, sdefault);
	}

	//获取参数
	public static int get(String key, int nDefault){
		// A missing, empty or non-numeric value yields nDefault. For example, a stored "12" gives
		// 12, but "abc" gives the default because the parse exception is swallowed.
		int nRet = nDefault;
		String strData = KxAppConfigBase.get(key);
		if(!StringUtil.isEmpty(strData)){
			try{
				nRet = Integer.valueOf(strData);
			}catch(Exception e){};
		}
		
		return nRet;	
	}
}
