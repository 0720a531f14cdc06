/*
 * Describes one group member: ids, profile text, and int flags for message direction and admin
 * status, all through plain accessors with no logic. memberid, userid and zjmemberid are three
 * independent fields, so setting one never fills another.
 */
package com.briribex.data.bean;

import com.briribex.common.bean.BaseBean;

public class ZjMember extends BaseBean {

	/**
	 * 群成员ID
	 */
	private String memberid;

	/**
	 * 用户ID
	 * 
	 */
	private String userid;

	/**
	 * 创建人ID
	 * 
	 */
	private String createuser;

	/**
	 * 快信号
	 * 
	 */
	private String kxcode;

	/**
	 * 手机key
	 * 
	 */
	private String mobilekey;

	/**
	 * 昵称
	 * 
	 */
	private String nickname;

	/**
	 * 头像地址
	 * 
	 */
	private String headurl;

	/**
	 * 时间轴(时间)
	 * 
	 */
	private String timeline;

	/**
	 * 群ID
	 * 
	 */
	private int teamid;

	/**
	 * 消息方向
	 * 
	 */
	private int msgdir;

	/**
	 * 是否管理员
	 * 
	 */
	private int isadmin;

	/**
	 * msgtype is text, as it is in KxMessage and KxIMToUserBean, which also hold it as a String.
	 */
	private String msgtype;

	/**
	 * 自己群标识
	 * 
	 * */
	private String zjmemberid;

	public String getMemberid() {
		return memberid;
	}

	public void setMemberid(String memberid) {
		this.memberid = memberid;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public int getMsgdir() {
		return msgdir;
	}

	public void setMsgdir(int msgdir) {
		this.msgdir = msgdir;
	}

	/**
	 * timeline is a String here, unlike the long timeline in the other beans, so it must be parsed
	 * before numeric sorting or comparison; unset it is null.
	 */
	public String getTimeline() {
		return timeline;
	}

	public void setTimeline(String timeline) {
		this.timeline = timeline;
	}

	public String getCreateuser() {
		return createuser;
	}

	public void setCreateuser(String createuser) {
		this.createuser = createuser;
	}

	public String getHeadurl() {
		return headurl;
	}

	public void setHeadurl(String headurl) {
		this.headurl = headurl;
	}

	/**
	 * isadmin is an int; this class names no values for it, so callers decide what counts as
	 * admin.
	 */
	public int getIsadmin() {
		return isadmin;
	}

	public void setIsadmin(int isadmin) {
		this.isadmin = isadmin;
	}

	public String getZjmemberid() {
		return zjmemberid;
	}

	public void setZjmemberid(String zjmemberid) {
		this.zjmemberid = zjmemberid;
	}

	public String getKxcode() {
		return kxcode;
	}

	public void setKxcode(String kxcode) {
		this.kxcode = kxcode;
	}

	public String getMobilekey() {
		return mobilekey;
	}

	public void setMobilekey(String mobilekey) {
		this.mobilekey = mobilekey;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getMsgtype() {
		return msgtype;
	}

	public void setMsgtype(String msgtype) {
		this.msgtype = msgtype;
	}

	/**
	 * teamid is an int here but a String in KxMessage and KxMsgSendBack; unset it reads 0.
	 */
	public int getTeamid() {
		return teamid;
	}

	public void setTeamid(int teamid) {
		this.teamid = teamid;
	}

}
