/*
 * Carries one chat message as plain fields with accessors; the only logic is a content fallback to
 * the body and an ordering by time. time is reachable through two accessor pairs and isComMsg
 * through two getters, so either name reads the same value.
 */
package com.briribex.data.bean;

import com.briribex.common.bean.BaseBean;
import com.briribex.common.util.StringUtil;

public class KxChatMsgEntity extends BaseBean implements Comparable<KxChatMsgEntity>
{
	private String name;

	private String icon;

	private String content;

	private String userid;

	/**
	 * Shared by getDate/setDate and getTime/setTime, so writing through one pair changes what the
	 * other returns.
	 */
	private long time;

	/**
	 * 总时间
	 */
	private long display;

	/**
	 * isComMsg = true 接收数据
	 */
	private boolean isComMsg = true;

	/**
	 * 消息类型
	 */
	private int mediatype;

	/**
	 * 消息id
	 */
	private String messageid;

	/**
	 * 消息体
	 */
	private String msgbody;

	/**
	 * 发送人ID
	 */
	private String fromid;

	/**
	 * 接收人的ID
	 */
	private String toid;

	/**
	 * 消息类型
	 */
	private String msgsType;

	/**
	 * 消息定义KEY
	 */
	private String msgkey;

	/**
	 * 未读消息数
	 */
	private int unread;

	public String getMessageid()
	{
		return messageid;
	}

	public void setMessageid(String messageid)
	{
		this.messageid = messageid;
	}

	public String getMsgkey()
	{
		return msgkey;
	}

	public void setMsgkey(String msgkey)
	{
		this.msgkey = msgkey;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public long getDate()
	{
		return time;
	}

	public void setDate(long time)
	{
		this.time = time;
	}

	/**
	 * Lazy fallback: when StringUtil.isEmpty reports content empty, msgbody is copied into content
	 * and kept there, so once a body has been accepted, later setMsgbody calls no longer change
	 * this result, though setContent still does.
	 */
	public String getContent()
	{
		if (StringUtil.isEmpty(content))
		{
			content = getMsgbody();
		}
		return content;
	}

	public void setContent(String content)
	{
		this.content = content;
	}

	/**
	 * Returns the isComMsg flag, the same value as isComMsg(); it stays true until setComMsg
	 * changes it.
	 */
	public boolean getMsgType()
	{
		return isComMsg;
	}

	public void setComMsg(boolean isComMsg)
	{
		this.isComMsg = isComMsg;
	}

	public String getIcon()
	{
		return icon;
	}

	public void setIcon(String icon)
	{
		this.icon = icon;
	}

	public boolean isComMsg()
	{
		return isComMsg;
	}

	public long getDisplay()
	{
		return display;
	}

	public void setDisplay(long display)
	{
		this.display = display;
	}

	/**
	 * Compares the decimal text of each time character by character, not the numbers; for example,
	 * 1500 against 1600 meets '5' before '6' and returns a negative value, so a sort puts 1500
	 * first.
	 */
	@Override
	public int compareTo(KxChatMsgEntity another)
	{
		return String.valueOf(getDate()).compareTo(String.valueOf(another.getDate()));
	}

	public int getMediatype()
	{
		return mediatype;
	}

	public void setMediatype(int mediatype)
	{
		this.mediatype = mediatype;
	}

	public String getUserid()
	{
		return userid;
	}

	public void setUserid(String userid)
	{
		this.userid = userid;
	}

	public int getUnread()
	{
		return unread;
	}

	public void setUnread(int unread)
	{
		this.unread = unread;
	}

	public long getTime()
	{
		return time;
	}

	public void setTime(long time)
	{
		this.time = time;
	}

	public String getMsgbody()
	{
		return msgbody;
	}

	public void setMsgbody(String msgbody)
	{
		this.msgbody = msgbody;
	}

	public String getFromid()
	{
		return fromid;
	}

	public void setFromid(String fromid)
	{
		this.fromid = fromid;
	}

	public String getToid()
	{
		return toid;
	}

	public void setToid(String toid)
	{
		this.toid = toid;
	}

	public String getMsgsType()
	{
		return msgsType;
	}

	public void setMsgsType(String msgsType)
	{
		this.msgsType = msgsType;
	}

}
