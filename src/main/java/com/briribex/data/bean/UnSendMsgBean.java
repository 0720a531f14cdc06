/*
 * Holds a user id and a message key, both strings that are null until set and stored unchanged.
 */
package com.briribex.data.bean;

import com.briribex.common.bean.BaseBean;

public class UnSendMsgBean extends BaseBean {

	private String userid;

	private String msgkey;

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getMsgkey() {
		return msgkey;
	}

	public void setMsgkey(String msgkey) {
		this.msgkey = msgkey;
	}
}
