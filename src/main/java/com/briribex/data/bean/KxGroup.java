/*
 * Holds a team id and its creation time, both as strings stored unchanged and null until set.
 */
package com.briribex.data.bean;

import com.briribex.common.bean.BaseBean;

public class KxGroup extends BaseBean {

	private String teamid;

	private String createtime;

	public String getTeamid() {
		return teamid;
	}

	public void setTeamid(String teamid) {
		this.teamid = teamid;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
}
