/*
 * Holds a message id, a team id, ttype and an operid/opernickname pair as independent plain
 * properties with no checks.
 */
package com.briribex.data.bean;

import com.briribex.common.bean.BaseBean;

public class KxMsgSendBack extends BaseBean {

	private String msgid;

	private String teamid;

	/**
	 * 消息类型
	 */
	private String ttype;

	/**
	 * operid and opernickname are set separately, and nothing keeps them in step.
	 */
	private String operid;

	private String opernickname;

	public String getOpernickname() {
		return opernickname;
	}

	public void setOpernickname(String opernickname) {
		this.opernickname = opernickname;
	}

	public String getOperid() {
		return operid;
	}

	public void setOperid(String operid) {
		this.operid = operid;
	}

	public String getTeamid() {
		return teamid;
	}

	public void setTeamid(String teamid) {
		this.teamid = teamid;
	}

	public String getTtype() {
		return ttype;
	}

	public void setTtype(String ttype) {
		this.ttype = ttype;
	}

	public String getMsgid() {
		return msgid;
	}

	public void setMsgid(String msgid) {
		this.msgid = msgid;
	}

}
