/*
 * Holds one team member: member, creator and team ids, msgdir, nickname, head image address and
 * timeline. The int fields default to 0 and the strings to null; the setters store values without
 * checks.
 */
package com.briribex.data.bean;

import com.briribex.common.bean.BaseBean;

public class KxMember extends BaseBean {

	private int memberid;

	private int createuser;

	/**
	 * teamid is an int here, while KxTeam and KxGroup keep it as a String, so values must be
	 * converted between them.
	 */
	private int teamid;

	private int msgdir;

	private String nickname;

	private String headurl;

	/**
	 * timeline is text here, unlike the long in KxRecordFriend.
	 */
	private String timeline;

	public int getMemberid() {
		return memberid;
	}

	public void setMemberid(int memberid) {
		this.memberid = memberid;
	}

	public int getCreateuser() {
		return createuser;
	}

	public void setCreateuser(int createuser) {
		this.createuser = createuser;
	}

	public int getTeamid() {
		return teamid;
	}

	public void setTeamid(int teamid) {
		this.teamid = teamid;
	}

	public int getMsgdir() {
		return msgdir;
	}

	public void setMsgdir(int msgdir) {
		this.msgdir = msgdir;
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

	public String getTimeline() {
		return timeline;
	}

	public void setTimeline(String timeline) {
		this.timeline = timeline;
	}
}
