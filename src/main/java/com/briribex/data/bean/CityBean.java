/*
 * Holds one area's ids and name. itemlist stays null until a caller sets it; it holds the areas
 * one level down, so a province, city and district tree can be walked without further lookups.
 */
package com.briribex.data.bean;

import com.briribex.common.bean.BaseBean;

import java.util.List;

/**
 * 地区（省、市、区县）：area表的一行，itemlist缓存其下级地区
 */
public class CityBean extends BaseBean {

	private String aid;

	private String pid;

	private String areaname;

	/**
	 * getItemlist returns the stored list itself, not a copy.
	 */
	private List<CityBean> itemlist;

	public String getAid() {
		return aid;
	}

	public void setAid(String aid) {
		this.aid = aid;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getAreaname() {
		return areaname;
	}

	public void setAreaname(String areaname) {
		this.areaname = areaname;
	}

	public List<CityBean> getItemlist() {
		return itemlist;
	}

	public void setItemlist(List<CityBean> itemlist) {
		this.itemlist = itemlist;
	}
}
