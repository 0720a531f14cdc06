package com.fenvero.zhizaobang.service;

import com.briribex.common.jpushmsg.EcJPushMsgReceiver;

/**
 * 帕帕提供推送消息的实现
 */
public class PapaxPushMsgServices extends EcJPushMsgReceiver {
}
