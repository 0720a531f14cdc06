/* Stand-in for the Weibo SDK (no registry serves it): a phone without Weibo unless a test says otherwise. */
package com.sina.weibo.sdk.api;

/** A post of text and/or a picture. */
public class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
}
