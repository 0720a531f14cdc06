/* Stand-in for the Weibo SDK (no registry serves it): a phone without Weibo unless a test says otherwise. */
package com.sina.weibo.sdk.api.share;

/** A request to Weibo. */
public abstract class BaseRequest {
    public String transaction;
}
