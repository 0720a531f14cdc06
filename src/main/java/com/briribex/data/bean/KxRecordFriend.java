/*
 * Holds one conversation record for a user and a friend: nickname, message type, unread count,
 * status, timeline and a groupList string. Numeric fields default to 0 and strings to null;
 * nothing is checked or computed.
 */
package com.briribex.data.bean;

import com.briribex.common.bean.BaseBean;

public class KxRecordFriend extends BaseBean {

	private String userid;

	private String friendid;

	private String nickname;

	private int msgtype;

	private int msgunread;

	private int msgstatus;

	/**
	 * timeline is a long here, while KxMember keeps its timeline as text.
	 */
	private long timeline;

	/**
	 * groupList is a single string rather than a list, so any splitting is left to the caller.
	 */
	private String groupList;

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

	public int getMsgtype() {
		return msgtype;
	}

	public void setMsgtype(int msgtype) {
		this.msgtype = msgtype;
	}

	public int getMsgunread() {
		return msgunread;
	}

	public void setMsgunread(int msgunread) {
		this.msgunread = msgunread;
	}

	public int getMsgstatus() {
		return msgstatus;
	}

	public void setMsgstatus(int msgstatus) {
		this.msgstatus = msgstatus;
	}

	public long getTimeline() {
		return timeline;
	}

	public void setTimeline(long timeline) {
		this.timeline = timeline;
	}

	public String getGroupList() {
		return groupList;
	}

	public void setGroupList(String groupList) {
		this.groupList = groupList;
	}
}
