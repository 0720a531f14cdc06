/*
 * Holds one record as twenty-two String fields with direct getters and setters, extending
 * BaseBean. Values are stored as given, so numbers, flags and times arrive as text, and any field
 * never set stays null.
 */
package com.fenvero.zhizaobang.data.bean;

import com.briribex.common.bean.BaseBean;

public class ShakeTieZiBean extends BaseBean {

	private String title;
	/**
	 * imgs is one String rather than a collection, so any splitting into separate entries happens
	 * outside this class.
	 */
	private String imgs;

	/**
	 * The approve_ fields (memo, status, time, user, visible) are independent Strings; setting one
	 * never updates the others, so callers must keep them consistent themselves.
	 */
	private String approve_memo;
	/**
	 * shang, shang_t and shang_p are three separate fields with their own accessors; none is
	 * derived from another.
	 */
	private String shang;
	/**
	 * updatetime, createtime and approve_time hold raw text with no format check; ordering by them
	 * requires parsing first.
	 */
	private String updatetime;
	private String status;
	private String approve_status;
	private String createtime;
	private String content;
	private String tieid;
	/**
	 * ding, jian and lou are Strings, so counting or comparing them numerically needs a parse that
	 * tolerates null.
	 */
	private String ding;
	private String approve_time;
	private  String jian;
	private String shang_t;
	private String tie_tiezicol;
	private String boardid;
	private String lou;
	private String shang_p;
	private String tips;
	private String approve_user;
	private String mmbid;
	private String approve_visible;

	public String getImgs() {
		return imgs;
	}

	public void setImgs(String imgs) {
		this.imgs = imgs;
	}

	public String getApprove_memo() {
		return approve_memo;
	}

	public void setApprove_memo(String approve_memo) {
		this.approve_memo = approve_memo;
	}

	public String getShang() {
		return shang;
	}

	public void setShang(String shang) {
		this.shang = shang;
	}

	public String getUpdatetime() {
		return updatetime;
	}

	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getApprove_status() {
		return approve_status;
	}

	public void setApprove_status(String approve_status) {
		this.approve_status = approve_status;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getDing() {
		return ding;
	}

	public void setDing(String ding) {
		this.ding = ding;
	}

	public String getTieid() {
		return tieid;
	}

	public void setTieid(String tieid) {
		this.tieid = tieid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getApprove_time() {
		return approve_time;
	}

	public void setApprove_time(String approve_time) {
		this.approve_time = approve_time;
	}

	public String getJian() {
		return jian;
	}

	public void setJian(String jian) {
		this.jian = jian;
	}

	public String getShang_t() {
		return shang_t;
	}

	public void setShang_t(String shang_t) {
		this.shang_t = shang_t;
	}

	public String getBoardid() {
		return boardid;
	}

	public void setBoardid(String boardid) {
		this.boardid = boardid;
	}

	public String getTie_tiezicol() {
		return tie_tiezicol;
	}

	public void setTie_tiezicol(String tie_tiezicol) {
		this.tie_tiezicol = tie_tiezicol;
	}

	public String getLou() {
		return lou;
	}

	public void setLou(String lou) {
		this.lou = lou;
	}

	public String getShang_p() {
		return shang_p;
	}

	public void setShang_p(String shang_p) {
		this.shang_p = shang_p;
	}

	public String getTips() {
		return tips;
	}

	public void setTips(String tips) {
		this.tips = tips;
	}

	public String getApprove_user() {
		return approve_user;
	}

	public void setApprove_user(String approve_user) {
		this.approve_user = approve_user;
	}

	/**
	 * mmbid is plain text here; matching it against other records is a string comparison, exact in
	 * case and surrounding spaces.
	 */
	public String getMmbid() {
		return mmbid;
	}

	public void setMmbid(String mmbid) {
		this.mmbid = mmbid;
	}

	public String getApprove_visible() {
		return approve_visible;
	}

	public void setApprove_visible(String approve_visible) {
		this.approve_visible = approve_visible;
	}
}
