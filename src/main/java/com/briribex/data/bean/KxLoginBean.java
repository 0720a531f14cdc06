/*
 * Holds the user id and head image address from a login, as plain strings that are null until set.
 */
package com.briribex.data.bean;

import com.briribex.common.bean.BaseBean;

public class KxLoginBean extends BaseBean {

	private String userid;

	private String headurl;

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getHeadurl() {
		return headurl;
	}

	public void setHeadurl(String headurl) {
		this.headurl = headurl;
	}
}
