/*
 * Process-wide store of KxMessage objects keyed by their message key, reached through one lazily
 * created instance.
 */
package com.briribex.common.util;

import com.briribex.data.bean.KxMessage;

import java.util.HashMap;
import java.util.Map;

/**
 * 消息管理器。
 *
 */
public class MessageManager {

    /**
     * getInstance is synchronized, but the map is not, so concurrent callers share it without
     * locking.
     */
    private static MessageManager instance;
    private Map<String, KxMessage> sendMessage = new HashMap<String, KxMessage>();

    public static synchronized MessageManager getInstance() {
        if (instance == null) {
            instance = new MessageManager();
        }
        return instance;
    }

    public void sendMessageToManager(KxMessage entity) {
        // A message with an existing key replaces the earlier one.
        sendMessage.put(entity.getMsgkey(), entity);
    }

    public KxMessage getMessage(String msgkey) {
        return sendMessage.get(msgkey);
    }

    public void updataMessage(String msgkey) {
        // Removes the entry; an unknown key does nothing.
        sendMessage.remove(msgkey);
    }

    public Map<String, KxMessage> getHistory() {
        // Returns the live map, so changes a caller makes affect the manager.
        return sendMessage;
    }

    public boolean isContain(String msgkey) {
        return sendMessage.containsKey(msgkey);
    }
}
