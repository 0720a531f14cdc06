/* Stand-in for the Weibo SDK (no registry serves it): a phone without Weibo unless a test says otherwise. */
package com.sina.weibo.sdk.api.share;

import com.sina.weibo.sdk.api.WeiboMessage;

/** Posts one media object. */
public class SendMessageToWeiboRequest extends BaseRequest {
    public WeiboMessage message;
}
