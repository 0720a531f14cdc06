/*
 * Holds a user id, a long timeline and an int synctype as plain properties.
 */
package com.briribex.data.bean;

import com.briribex.common.bean.BaseBean;

public class KxSyncBean extends BaseBean {

	/**
	 * The only named synctype value here; setSynctype accepts any int, so nothing limits the field
	 * to this one.
	 */
	public static final int SYNC_CONTACT = 1;
	/**
	 * 用户ID
	 */
	private String userid;

	/**
	 * 时间轴
	 */
	private long timeline;

	/**
	 * 同步类型
	 * 
	 */
	private int synctype;

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public long getTimeline() {
		return timeline;
	}

	public void setTimeline(long timeline) {
		this.timeline = timeline;
	}

	public int getSynctype() {
		return synctype;
	}

	public void setSynctype(int synctype) {
		this.synctype = synctype;
	}

}
