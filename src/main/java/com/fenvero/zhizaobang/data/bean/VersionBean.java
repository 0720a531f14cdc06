/*
 * Holds a version-check result as three Strings, apkver, apkurl and upd_required, with direct
 * accessors on top of BaseBean.
 */
package com.fenvero.zhizaobang.data.bean;

import com.briribex.common.bean.BaseBean;

public class VersionBean extends BaseBean {
	private String apkver; 
	private String apkurl; 
	/**
	 * upd_required is text, so any required-update test is a string comparison; it is null until
	 * set.
	 */
	private String upd_required;
	
	public String getUpd_required() {
		return upd_required;
	}
	public void setUpd_required(String upd_required) {
		this.upd_required = upd_required;
	}
	public String getApkver() {
		return apkver;
	}
	public void setApkver(String apkver) {
		this.apkver = apkver;
	}
	public String getApkurl() {
		return apkurl;
	}
	public void setApkurl(String apkurl) {
		this.apkurl = apkurl;
	} 
}
