/*
 * Holds a user id, an act string, text content and a long timeline, each set and read through
 * plain accessors with no checks; unset fields stay null or 0.
 */
package com.briribex.data.bean;

import com.briribex.common.bean.BaseBean;

public class KxFriendQuanBean extends BaseBean {

	/**
	 * 用户ID
	 */
	private String userid;

	private String act;

	/**
	 * 朋友圈文字内容
	 */
	private String mmttext;

	/**
	 * 时间轴
	 */
	private long timeline;

	public String getMmttext() {
		return mmttext;
	}

	public void setMmttext(String mmttext) {
		this.mmttext = mmttext;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getAct() {
		return act;
	}

	public void setAct(String act) {
		this.act = act;
	}

	public long getTimeline() {
		return timeline;
	}

	public void setTimeline(long timeline) {
		this.timeline = timeline;
	}

}
