/* Stand-in for the Weibo SDK (no registry serves it): a phone without Weibo unless a test says otherwise. */
package com.sina.weibo.sdk.exception;

/** A failure of a Weibo call. */
public class WeiboException extends RuntimeException {
    public WeiboException(String message) {
        super(message);
    }
}
