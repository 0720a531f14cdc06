/*
 * Holds a user id with one team's id, name and head image address, all strings that are null until
 * set. The getters return the stored values unchanged.
 */
package com.briribex.data.bean;

import com.briribex.common.bean.BaseBean;

/**
 * A group the user belongs to, one row of the team table (KxAppDBRecordMsg addTeam / getTeamById).
 */
public class KxTeam extends BaseBean {

	private String userid;

	/**
	 * teamid is a String here, while KxMember keeps it as an int.
	 */
	private String teamid;

	private String teamname;

	private String teamheadurl;

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getTeamid() {
		return teamid;
	}

	public void setTeamid(String teamid) {
		this.teamid = teamid;
	}

	public String getTeamname() {
		return teamname;
	}

	public void setTeamname(String teamname) {
		this.teamname = teamname;
	}

	public String getTeamheadurl() {
		return teamheadurl;
	}

	public void setTeamheadurl(String teamheadurl) {
		this.teamheadurl = teamheadurl;
	}
}
