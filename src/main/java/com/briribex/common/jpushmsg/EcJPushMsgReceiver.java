/*
 * Maps the push SDK's broadcast action to one of the EcJPushMsgEntity constants and copies every
 * extra of the intent into a new map. The intent, the constant and the map are then passed to the
 * interface currently set on EcJPushMsgManager.
 */
package com.briribex.common.jpushmsg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;

import cn.jpush.android.api.JPushInterface;

/**
 * 接收推送SDK的广播，按动作转成EcJPushMsgEntity，连同全部附加数据（HashMap，如
 * cn.jpush.android.MSG_ID）交给EcJPushMsgManager中设置的EcJPushMsgInterface；未设置时忽略。
 */
public class EcJPushMsgReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // An action that matches none of the checks below is reported as Type_Default, not
        // dropped.
        EcJPushMsgEntity entity = EcJPushMsgEntity.Type_Default;
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(action)) {
            entity = EcJPushMsgEntity.Type_RegistrationID;
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(action)) {
            entity = EcJPushMsgEntity.Type_MessageReceived;
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(action)) {
            entity = EcJPushMsgEntity.Type_NotificationReceived;
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(action)) {
            entity = EcJPushMsgEntity.Type_NotificationOpened;
        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(action)) {
            entity = EcJPushMsgEntity.Type_RichPushCallback;
        } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(action)) {
            entity = EcJPushMsgEntity.Type_ConnectionChanged;
        }

        // A new map for each broadcast, so the handler may keep or change it without touching the
        // Bundle.
        HashMap<String, Object> extras = new HashMap<String, Object>();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                // Bundle.get returns Object, so values keep their own types and a handler must
                // cast them.
                extras.put(key, bundle.get(key));
            }
        }

        // The interface is looked up on each broadcast, so setting or clearing it takes effect
        // from the next message.
        EcJPushMsgInterface msgInterface = EcJPushMsgManager.getInstance(context).getEcJPushMsgInterface();
        if (msgInterface != null) {
            msgInterface.onEcJPushMsgNotify(intent, entity, extras);
        }
    }
}
