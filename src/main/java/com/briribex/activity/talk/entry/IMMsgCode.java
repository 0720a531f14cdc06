package com.briribex.activity.talk.entry;

/**
 * The three code sets overlap (1 is both MsgType_P2P and MediaType_Audio), so a value means
 * nothing without the field it came from.
 */
public class IMMsgCode {
	// 成员属性
	public final static int MsgType_P2P = 1;// 1对1
	public final static int MsgType_GROUP = 2;// 群
	public final static int MsgType_URL = 3;// web url
	public final static int MsgType_3TH = 4;// 第三方服务(例如wx)
	public final static int MsgType_ADD = 5;// 添加好友
	public final static int MsgType_SERVICE = 6;// 服务 传递服务的的token
	public final static int MsgType_SYS = 99;// 系统

	public final static int MediaType_Txt = 0;// 文本
	public final static int MediaType_Audio = 1;// 语音
	public final static int MediaType_Face = 2;// 表情
	public final static int MediaType_Pic = 3;// 图片
	public final static int MediaType_Url = 4;// 链接
	public final static int MediaType_ModelText = 5;// 带样式的文本
	public final static int MediaType_BCard = 6;// 名片
	public final static int MediaType_Commodity = 7;// 商品消息
	public final static int MediaType_Post = 8;// 帖子
	public final static int MediaType_Notice = 9;// 新公告

	// 主适配器的消息类型
	public final static int AdapterMsgType_Com = 0; // 公共消息
	public final static int AdapterMsgType_To = 1; // 我发送的消息
}
