/*
 * A Struts2 action that answers a keyword with a fixed two-entry list of value and label options,
 * sent as JSON. The keywords are status, sex and user type. Any other keyword, including null,
 * produces an empty AjaxResult.
 */
package org.lorrevio.ajax.extjs.action;

import org.lorrevio.ajax.model.AjaxOption;
import org.lorrevio.ajax.model.AjaxResult;
import org.lorrevio.ajax.model.Option;
import org.lorrevio.core.constant.Status;
import org.lorrevio.struts2.support.BaseAction;

public class OptionProviderAction extends BaseAction {

	public static final String OPTIONS_STATUS = "status";	
	public static final String OPTIONS_SEX = "sex";
	public static final String OPTIONS_USER_TYPE = "user_type";
	
	/**
	 * Set by the framework through setKeyword before load runs, and compared with equals against
	 * the constants, so matching is case-sensitive.
	 */
	private String keyword;

	public void load() {
		if (OPTIONS_STATUS.equals(keyword)) {
			AjaxResult back = new AjaxResult();
			Option o1 = new AjaxOption(Status.VALID, "有效");
			Option o2 = new AjaxOption(Status.INVALID, "无效");
			back.getList().add(o1);
			back.getList().add(o2);
			back.setTotalCount(2);
			back.setSuccess(true);
			outputJson(back);
		}else if (OPTIONS_SEX.equals(keyword)){
			AjaxResult back = new AjaxResult();
			Option o1 = new AjaxOption("1", "男");
			Option o2 = new AjaxOption("0", "女");
			back.getList().add(o1);
			back.getList().add(o2);
			back.setTotalCount(2);
			back.setSuccess(true);
			outputJson(back);
		}else if (OPTIONS_USER_TYPE.equals(keyword)){
			AjaxResult back = new AjaxResult();
			Option o1 = new AjaxOption("U", "用户");
			Option o2 = new AjaxOption("A", "管理员");
			back.getList().add(o1);
			back.getList().add(o2);
			back.setTotalCount(2);
			back.setSuccess(true);
			outputJson(back);
		} else {
			// A default AjaxResult, with no list entries added and no success or count set.
			outputJson(new AjaxResult());
		}
	}
	

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
}
