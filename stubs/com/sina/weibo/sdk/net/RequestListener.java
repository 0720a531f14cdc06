/* Stand-in for the Weibo SDK (no registry serves it): a phone without Weibo unless a test says otherwise. */
package com.sina.weibo.sdk.net;

import com.sina.weibo.sdk.exception.WeiboException;

/** The outcome of a Weibo web API call: the answer's JSON text, or the failure. */
public interface RequestListener {
    void onComplete(String response);

    void onWeiboException(WeiboException e);
}
