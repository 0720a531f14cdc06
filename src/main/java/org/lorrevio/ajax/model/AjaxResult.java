package org.lorrevio.ajax.model;

import java.util.ArrayList;
import java.util.List;

import org.lorrevio.core.constant.ReturnCode;
import org.lorrevio.core.constant.ReturnMessage;

/**
 * Reply of an ajax call, written as JSON: success flag, the rows in list with their total count,
 * and a code and message when it failed.
 */
public class AjaxResult {

	private boolean success;
	private int totalCount;
	private List list = new ArrayList();
	private String code;
	private String message;

	public static AjaxResult errorResult() {
		return errorResult(ReturnCode.ERROR, ReturnMessage.ERROR);
	}

	public static AjaxResult errorResult(String message) {
		return errorResult(ReturnCode.ERROR, message);
	}

	public static AjaxResult errorResult(String code, String message) {
		AjaxResult result = new AjaxResult();
		result.setSuccess(false);
		result.code = code;
		result.message = message;
		return result;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public List getList() {
		return list;
	}

	public String getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}
}
