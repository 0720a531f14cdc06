/*
 * Mutable holder for one notification's inputs, filled through setters and read by
 * EcNoticeManager.notice, which may overwrite msgContent based on the media type.
 */
package com.briribex.common.notification;

import android.graphics.drawable.Drawable;

/**
 * 通知参数
 */

public class EcNotice {
	/**
	 * Only adds the system default sound inside the manager's ten-second check; the custom alert
	 * and vibration are set either way.
	 */
	private boolean bSound;			//是否声音
	/**显示文本	 */
	private String tickerText;
	/**用户id*/
	private String userId;
	/**消息内容*/
	private String msgContent;
	/**标题名称*/
	private String titleName;
	/**drawable里面的图片id*/
	private int iconid;
	/**
	 * Must be a BitmapDrawable, because the manager casts it in order to copy its bitmap.
	 */
	private Drawable iconDrawable;
	/**图的地址*/
	private String iconUrl;
	/**
	 * Values 1, 3, 5, 6, 7, 8 and 9 make the manager replace msgContent with a bracketed
	 * placeholder.
	 */
	private int mediatype;
	
	public boolean isbSound() {
		return bSound;
	}
	public void setbSound(boolean bSound) {
		this.bSound = bSound;
	}
	/**
	 * Values 1 to 5 make the manager override notifyParamTag with a fixed extra name.
	 */
	private int msgtype;
	//消息点击跳转对应的类
	private Class<?> msgnotifyClass;
	/**向跳转的notify对应的类里面添加的参数*/
	private String notifyParamTag;
	/**参数的值*/
	private String notifyParamValue;
	public String getTickerText() {
		return tickerText;
	}
	public void setTickerText(String tickerText) {
		this.tickerText = tickerText;
	}
	public String getMsgContent() {
		return msgContent;
	}
	public void setMsgContent(String msgContent) {
		this.msgContent = msgContent;
	}
	/**
	 * Keys the manager's notification-id map, so later notices for the same user replace earlier
	 * ones.
	 */
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public Drawable getIconDrawable() {
		return iconDrawable;
	}
	public void setIconDrawable(Drawable iconDrawable) {
		this.iconDrawable = iconDrawable;
	}
	public String getIconUrl() {
		return iconUrl;
	}
	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}
	public int getIconid() {
		return iconid;
	}
	public void setIconid(int iconid) {
		this.iconid = iconid;
	}
	public int getMediatype() {
		return mediatype;
	}
	public void setMediatype(int mediatype) {
		this.mediatype = mediatype;
	}
	public int getMsgtype() {
		return msgtype;
	}
	public void setMsgtype(int msgtype) {
		this.msgtype = msgtype;
	}
	/**
	 * When null, the manager posts nothing.
	 */
	public Class<?> getMsgnotifyClass() {
		return msgnotifyClass;
	}
	public void setMsgnotifyClass(Class<?> msgnotifyClass) {
		this.msgnotifyClass = msgnotifyClass;
	}
	public String getTitleName() {
		return titleName;
	}
	public void setTitleName(String titleName) {
		this.titleName = titleName;
	}
	public String getNotifyParamValue() {
		return notifyParamValue;
	}
	public void setNotifyParamValue(String notifyParamValue) {
		this.notifyParamValue = notifyParamValue;
	}
	public String getNotifyParamTag() {
		return notifyParamTag;
	}
	public void setNotifyParamTag(String notifyParamTag) {
		this.notifyParamTag = notifyParamTag;
	}
	
	
}
