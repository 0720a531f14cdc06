/* Stand-in for the Weibo SDK (no registry serves it): a phone without Weibo unless a test says otherwise. */
package com.sina.weibo.sdk.openapi;

import android.content.Context;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

/**
 * Weibo's user API. The stand-in reaches no Weibo server: a lookup fails with a WeiboException,
 * as it would on a phone with no way to reach Weibo.
 */
public class UsersAPI {
    private Oauth2AccessToken accessToken;

    public UsersAPI(Context context, String appKey, Oauth2AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public void show(long uid, RequestListener listener) {
        if (listener != null) {
            listener.onWeiboException(new WeiboException("Weibo's server cannot be reached from the stand-in"));
        }
    }
}
