/*
 * Reads and writes the last login record and a friend item as JSON strings in the preference store
 * of KxAppConfigBase, using fastjson for the conversion. The current user id used by the database
 * helpers is derived from the stored login record.
 */
package com.briribex.data.localdata;

import com.alibaba.fastjson.JSON;
import com.briribex.common.util.StringUtil;
import com.briribex.data.bean.KxItemEntity;
import com.briribex.data.bean.KxLoginBean;

public class KxAppConfig extends KxAppConfigBase{
	public static final String KEY_USERIDBYUSER = "currUserId_kx";
	
	/**
	 * Returns null when no login record is stored, and otherwise the record's userid, which may
	 * itself be empty.
	 */
	public static String getUserIdByUser() {
		KxLoginBean bean = KxAppConfig.getLastUserBean();
		String userid = null;
		if(bean != null) {
			userid = StringUtil.isEmpty(bean.getUserid()) ? bean.getUserid(): bean.getUserid();
		}
		return userid;
	}
	
	public static KxLoginBean getLastUserBean() {
		String strData = KxAppConfigBase.get(KxAppConfigBase.KEY_USER_HIS);
		if(!StringUtil.isEmpty(strData)){
			return JSON.parseObject(strData, KxLoginBean.class);
		}
		return null;
	}
	
	public static KxItemEntity getLastStampInfo() {
		String strdata = KxAppConfigBase.get(KxAppConfigBase.KEY_FRIENDITEM);
		return JSON.parseObject(strdata, KxItemEntity.class);
	}
	
	/**
	 * Overwrites any earlier item stored under KEY_FRIENDITEM.
	 */
	public static void putStampInfo(KxItemEntity bean) {
		String str = JSON.toJSONString(bean);
		KxAppConfigBase.put(KEY_FRIENDITEM, str);
	}
}
