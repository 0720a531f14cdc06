/* Stand-in for the Weibo SDK (no registry serves it): a phone without Weibo unless a test says otherwise. */
package com.sina.weibo.sdk.api;

/** A post of one media object. */
public class WeiboMessage {
    public BaseMediaObject mediaObject;
}
