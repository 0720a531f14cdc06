/*
 * Result of MultiCard.getWritePath: the target file path plus RET_OK, or RET_LIMIT_SPACE_WARNNING
 * when free space is under the warning threshold.
 */
package com.briribex.common.multicard;

public class MultiCardFilePath {

	public static final int RET_OK = 0;
	public static final int RET_LIMIT_SPACE_WARNNING = 1;

	private String filePath;
	private int code;
	public String getFilePath() {
		return filePath;
	}
	public void setFilePath(String mFilePath) {
		filePath = mFilePath;
	}
	public int getCode() {
		return code;
	}
	public void setCode(int code) {
		this.code = code;
	}

}
