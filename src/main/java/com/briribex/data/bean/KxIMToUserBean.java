/*
 * Describes one user: identity, credentials, profile text and int flags for status, online and
 * user type. Every field is a plain property, so setters store values as given and getters return
 * them unchanged, with no checks between fields.
 */
package com.briribex.data.bean;

import com.briribex.common.bean.BaseBean;

public class KxIMToUserBean extends BaseBean
{

	/**
	 * 用户ID
	 */
	private String userid;

	/**
	 * 密码
	 */
	private String password;

	/**
	 * 用户昵称
	 */
	private String nickname;

	/**
	 * 快信号
	 */
	private String kxcode;

	/**
	 * 手机标识key
	 */
	private String mobilekey;

	/**
	 * 头像地址
	 */
	private String headurl;

	/**
	 * 心情
	 */
	private String mood;

	/**
	 * 该用户联系人的改变状态
	 */
	private int status;

	/**
	 * 时间轴
	 */
	private long timeline;

	/**
	 * 是否在线
	 */
	private int online;

	/**
	 * 用户类型
	 */
	private int usertype;

	/**
	 * Kept as text, unlike the int status, online and usertype fields, so callers compare it as a
	 * string.
	 */
	private String msgtype;

	public String getUserid()
	{
		return userid;
	}

	public void setUserid(String userid)
	{
		this.userid = userid;
	}

	/**
	 * Returns the value exactly as last set, with no transformation in this class.
	 */
	public String getPassword()
	{
		return password;
	}

	public void setPassword(String password)
	{
		this.password = password;
	}

	public String getNickname()
	{
		return nickname;
	}

	public void setNickname(String nickname)
	{
		this.nickname = nickname;
	}

	public String getKxcode()
	{
		return kxcode;
	}

	public void setKxcode(String kxcode)
	{
		this.kxcode = kxcode;
	}

	public String getMobilekey()
	{
		return mobilekey;
	}

	public void setMobilekey(String mobilekey)
	{
		this.mobilekey = mobilekey;
	}

	public String getHeadurl()
	{
		return headurl;
	}

	public void setHeadurl(String headurl)
	{
		this.headurl = headurl;
	}

	public String getMood()
	{
		return mood;
	}

	public void setMood(String mood)
	{
		this.mood = mood;
	}

	public int getStatus()
	{
		return status;
	}

	public void setStatus(int status)
	{
		this.status = status;
	}

	/**
	 * timeline is a long here, so an unset bean reads 0 rather than null.
	 */
	public long getTimeline()
	{
		return timeline;
	}

	public void setTimeline(long timeline)
	{
		this.timeline = timeline;
	}

	/**
	 * This class defines no named values for online, so the meaning of each number is up to the
	 * callers.
	 */
	public int getOnline()
	{
		return online;
	}

	public void setOnline(int online)
	{
		this.online = online;
	}

	public int getUsertype()
	{
		return usertype;
	}

	public void setUsertype(int usertype)
	{
		this.usertype = usertype;
	}

	public String getMsgtype()
	{
		return msgtype;
	}

	public void setMsgtype(String msgtype)
	{
		this.msgtype = msgtype;
	}

}
