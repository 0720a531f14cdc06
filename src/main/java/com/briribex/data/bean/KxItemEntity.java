/*
 * Holds two long values, qtlfirst and qtllast, and an int cleanclient, each read and written
 * through plain accessors with no checks.
 */
package com.briribex.data.bean;

import com.briribex.common.bean.BaseBean;

public class KxItemEntity extends BaseBean {

	private long qtlfirst;
	/**
	 * 最后联系时间
	 * 
	 */

	private long qtllast;

	/**
	 * 此次启动是否需要清除
	 */
	private int cleanclient;

	public long getQtlfirst() {
		return qtlfirst;
	}

	public void setQtlfirst(long qtlfirst) {
		this.qtlfirst = qtlfirst;
	}

	public long getQtllast() {
		return qtllast;
	}

	public void setQtllast(long qtllast) {
		this.qtllast = qtllast;
	}

	/**
	 * An int rather than a boolean, so an unset value reads 0.
	 */
	public int getCleanclient() {
		return cleanclient;
	}

	public void setCleanclient(int cleanclient) {
		this.cleanclient = cleanclient;
	}

}
