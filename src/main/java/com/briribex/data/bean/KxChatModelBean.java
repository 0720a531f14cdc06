/*
 * Carries a title, a description, a thumbnail image address and an action address as plain
 * strings. Every field starts as null, and the setters store values unchecked.
 */
package com.briribex.data.bean;

import com.briribex.common.bean.BaseBean;

public class KxChatModelBean extends BaseBean {

	private String actionurl;

	private String description;

	private String thumbimg;

	private String title;

	public String getActionurl() {
		return actionurl;
	}

	public void setActionurl(String actionurl) {
		this.actionurl = actionurl;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getThumbimg() {
		return thumbimg;
	}

	public void setThumbimg(String thumbimg) {
		this.thumbimg = thumbimg;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
