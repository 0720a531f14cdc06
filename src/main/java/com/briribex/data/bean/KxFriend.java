/*
 * Holds one friend entry: the user and friend ids, nickname, head image address, an isfriend value
 * and a numeric fstatus. Strings start as null and fstatus as 0; the setters store values
 * unchanged.
 */
package com.briribex.data.bean;

import com.briribex.common.bean.BaseBean;

public class KxFriend extends BaseBean {

	private String userid;

	private String friendid;

	private String nickname;

	private String headurl;

	/**
	 * isfriend is text, not a boolean, so callers compare strings.
	 */
	private String isfriend;

	private int fstatus;

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getFriendid() {
		return friendid;
	}

	public void setFriendid(String friendid) {
		this.friendid = friendid;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getHeadurl() {
		return headurl;
	}

	public void setHeadurl(String headurl) {
		this.headurl = headurl;
	}

	public String getIsfriend() {
		return isfriend;
	}

	public void setIsfriend(String isfriend) {
		this.isfriend = isfriend;
	}

	public int getFstatus() {
		return fstatus;
	}

	public void setFstatus(int fstatus) {
		this.fstatus = fstatus;
	}
}
