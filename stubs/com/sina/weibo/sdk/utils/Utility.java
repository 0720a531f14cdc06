/* Stand-in for the Weibo SDK (no registry serves it): a phone without Weibo unless a test says otherwise. */
package com.sina.weibo.sdk.utils;

import java.util.UUID;

/** Helpers for Weibo messages. */
public class Utility {
    /** A new unique id for a shared object. */
    public static String generateGUID() {
        return UUID.randomUUID().toString();
    }
}
