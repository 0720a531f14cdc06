/*
 * Serializable bean with no logic that holds the progress of one upload, so each field means only
 * what its writer stores in it.
 */
package org.lorrevio.spring.utils;

import java.io.Serializable;

/**
 * Progress of an upload, kept in the session by UploadListener: state code and text, bytes total
 * and done, items so far, start and end time in milliseconds.
 */
public class FileUploadStatus implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Values for statCode; a new instance starts at 0, which is neither of them.
	 */
	public static final int UPLOAD_PROCESSING = 1;
	public static final int UPLOAD_SUCCESS = 2;

	private int statCode;
	private String statText;
	private long totalSize;
	/**
	 * Bytes received so far; with totalSize it gives the share done, e.g. 512 of 2048 is a
	 * quarter.
	 */
	private long finishSize;
	private int nowCount;
	private long startTime;
	/**
	 * Stays 0 until set; endTime minus startTime is the elapsed time in milliseconds.
	 */
	private long endTime;

	public int getStatCode() {
		return statCode;
	}

	public void setStatCode(int statCode) {
		this.statCode = statCode;
	}

	public String getStatText() {
		return statText;
	}

	public void setStatText(String statText) {
		this.statText = statText;
	}

	public long getTotalSize() {
		return totalSize;
	}

	public void setTotalSize(long totalSize) {
		this.totalSize = totalSize;
	}

	public long getFinishSize() {
		return finishSize;
	}

	public void setFinishSize(long finishSize) {
		this.finishSize = finishSize;
	}

	public int getNowCount() {
		return nowCount;
	}

	public void setNowCount(int nowCount) {
		this.nowCount = nowCount;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}
}
