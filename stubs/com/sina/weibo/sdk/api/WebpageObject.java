/* Stand-in for the Weibo SDK (no registry serves it): a phone without Weibo unless a test says otherwise. */
package com.sina.weibo.sdk.api;

/** A web page to share, with the text posted by default. */
public class WebpageObject extends BaseMediaObject {
    public String defaultText;
}
