package com.briribex.common.notification;

/**
 * Notice categories; EcNoticeManager switches on the int msgtype instead.
 */
public enum EcNoticeClass {
	EcNoticeCls_Group,//群消息
	EcNoticeCls_P2P,//普通消息
	EcNoticeCls_XXT,//学讯通消息
	EcNoticeCls_NewFriend,//好友请求
	ECNoticeCls_SYS,//系统信息
	ECNoticeCls_OutGroup,//被踢除群的通知
	ECNoticeCls_SYSInfo,//消息提醒(给成员的通知消息等)
}
