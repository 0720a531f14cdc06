/*
 * Carries one message entry with sender, team and paging data, as plain fields and accessors with
 * no logic. Several values come in pairs that the class never links: msgid and messageid, headurl
 * and fromheadurl, nickname and fromname, so setting one leaves the other as it was. Unlike
 * KxChatMsgEntity, mediatype and unread are strings here, so moving data between the two needs a
 * conversion.
 */
package com.briribex.data.bean;

import com.briribex.common.bean.BaseBean;

import java.util.List;

public class KxMessage extends BaseBean {

	private String sesid;

	private int readmsg;

	private String fromheadurl;

	private String fromname;

	/**
	 * 头像地址
	 */
	private String headurl;

	/**
	 * 用户昵称
	 */
	private String nickname;

	/**
	 * 群昵称
	 */
	private String teamname;

	/**
	 * 群头像
	 * 
	 */
	private String teamheadurl;

	/**
	 * 最后一条消息的 nickname
	 * */
	private String pusername;

	/**
	 * 最后一条消息的 headurl
	 */
	private String pheadurl;

	/**
	 * 未读消息数, 类型字符串
	 */
	private String unread;

	/**
	 * 一页返回多少条数据
	 */
	private int page;

	/**
	 * 拉取数据起点
	 */
	private int start;

	/**
	 * 消息id
	 */
	private String msgid;
	/**
	 * 用户ID
	 */
	private String userid;
	/**
	 * 发送人ID
	 */
	private String fromid;

	/**
	 * 消息类型
	 */
	private String msgtype;

	/**
	 * 多媒体类型
	 */
	private String mediatype;

	/**
	 * 消息体
	 */
	private String msgbody;
	/**
	 * 消息ID
	 */
	private String messageid;

	/**
	 * 时间轴
	 */
	private long timeline;


	/**
	 * 消息定义KEY
	 */
	private String msgkey;

	private String ttype;
	/**
	 * 接收人的ID
	 */
	private String toid;

	/**
	 * 总时间
	 */
	private long display;

	/**
	 * Holds the caller's list reference itself; setAtlist does not copy it, so later changes to
	 * that list show through getAtlist.
	 */
	private List<MsgAtBean> atlist;

	/**
	 * msgcontent is declared below these accessors; Java lets methods use a field declared later
	 * in the class, so the order has no effect.
	 */
	public String getMsgcontent() {
		return msgcontent;
	}

	public void setMsgcontent(String msgcontent) {
		this.msgcontent = msgcontent;
	}

	private String msgcontent;

	public String getSesid() {
		return sesid;
	}

	public void setSesid(String sesid) {
		this.sesid = sesid;
	}

	/**
	 * teamid is a String here while ZjMember stores its teamid as an int, so values passed between
	 * them need converting.
	 */
	public String getTeamid() {
		return teamid;
	}

	public void setTeamid(String teamid) {
		this.teamid = teamid;
	}

	/**
	 * 群ID
	 * 
	 */
	private String teamid;

	public String getMessageid() {
		return messageid;
	}

	public void setMessageid(String messageid) {
		this.messageid = messageid;
	}

	/**
	 * msgid and messageid are separate fields and setting one does not fill the other, so read the
	 * one the producer set.
	 */
	public String getMsgid() {
		return msgid;
	}

	public void setMsgid(String msgid) {
		this.msgid = msgid;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getFromid() {
		return fromid;
	}

	public void setFromid(String fromid) {
		this.fromid = fromid;
	}

	public String getMsgtype() {
		return msgtype;
	}

	public void setMsgtype(String msgtype) {
		this.msgtype = msgtype;
	}

	public String getMediatype() {
		return mediatype;
	}

	public void setMediatype(String mediatype) {
		this.mediatype = mediatype;
	}

	public String getMsgbody() {
		return msgbody;
	}

	public void setMsgbody(String msgbody) {
		this.msgbody = msgbody;
	}

	/**
	 * timeline and display are longs, so unset they read 0.
	 */
	public long getTimeline() {
		return timeline;
	}

	public void setTimeline(long timeline) {
		this.timeline = timeline;
	}

	public String getToid() {
		return toid;
	}

	public void setToid(String toid) {
		this.toid = toid;
	}

	public long getDisplay() {
		return display;
	}

	public void setDisplay(long display) {
		this.display = display;
	}

	/**
	 * page and start are plain ints that default to 0; nothing here checks that they are positive.
	 */
	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public int getStart() {
		return start;
	}

	public void setStart(int start) {
		this.start = start;
	}

	public int getReadmsg() {
		return readmsg;
	}

	public void setReadmsg(int readmsg) {
		this.readmsg = readmsg;
	}

	public String getFromheadurl() {
		return fromheadurl;
	}

	public void setFromheadurl(String fromheadurl) {
		this.fromheadurl = fromheadurl;
	}

	public String getFromname() {
		return fromname;
	}

	public void setFromname(String fromname) {
		this.fromname = fromname;
	}

	public String getHeadurl() {
		return headurl;
	}

	public void setHeadurl(String headurl) {
		this.headurl = headurl;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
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

	public String getPusername() {
		return pusername;
	}

	public void setPusername(String pusername) {
		this.pusername = pusername;
	}

	public String getPheadurl() {
		return pheadurl;
	}

	public void setPheadurl(String pheadurl) {
		this.pheadurl = pheadurl;
	}

	public String getMsgkey() {
		return msgkey;
	}

	public void setMsgkey(String msgkey) {
		this.msgkey = msgkey;
	}

	/**
	 * unread is a String, so the caller must parse a numeric count, and an unset value reads null,
	 * not 0.
	 */
	public String getUnread() {
		return unread;
	}

	public void setUnread(String unread) {
		this.unread = unread;
	}

	/**
	 * ttype is stored and returned as given; this class gives its values no meaning.
	 */
	public String getTtype() {
		return ttype;
	}

	public void setTtype(String ttype) {
		this.ttype = ttype;
	}

	public List<MsgAtBean> getAtlist() {
		return atlist;
	}

	public void setAtlist(List<MsgAtBean> atlist) {
		this.atlist = atlist;
	}

}
