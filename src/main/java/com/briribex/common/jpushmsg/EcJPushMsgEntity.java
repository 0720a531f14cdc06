/*
 * Push-service event kinds passed to EcJPushMsgInterface listeners; the enum declares seven
 * constants.
 */
package com.briribex.common.jpushmsg;

public enum EcJPushMsgEntity {
    Type_RegistrationID, /** 注册id*/
    Type_MessageReceived,/** 收到推送消息*/
    Type_NotificationReceived, /** 推送通知*/
    Type_NotificationOpened,/** 打开*/
    Type_RichPushCallback,
    Type_ConnectionChanged,
    Type_Default;
}
