/*
 * Holds, for a user, a message key and a team id, plus a from id and name and a to id and name.
 * All seven fields are strings, null until set, stored and returned unchanged.
 */
package com.briribex.data.bean;

import com.briribex.common.bean.BaseBean;

public class MsgAtBean extends BaseBean {

	private String userid;

	/**
	 * UnSendMsgBean carries the same userid and msgkey pair of fields.
	 */
	private String msgkey;

	private String teamid;

	private String fromid;

	private String fromname;

	private String toid;

	private String toname;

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

	public String getTeamid() {
		return teamid;
	}

	public void setTeamid(String teamid) {
		this.teamid = teamid;
	}

	public String getFromid() {
		return fromid;
	}

	public void setFromid(String fromid) {
		this.fromid = fromid;
	}

	public String getFromname() {
		return fromname;
	}

	public void setFromname(String fromname) {
		this.fromname = fromname;
	}

	public String getToid() {
		return toid;
	}

	public void setToid(String toid) {
		this.toid = toid;
	}

	public String getToname() {
		return toname;
	}

	public void setToname(String toname) {
		this.toname = toname;
	}
}
