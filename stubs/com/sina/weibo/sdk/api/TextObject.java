/* Stand-in for the Weibo SDK (no registry serves it): a phone without Weibo unless a test says otherwise. */
package com.sina.weibo.sdk.api;

/** Text to post. */
public class TextObject {
    public String text;
}
