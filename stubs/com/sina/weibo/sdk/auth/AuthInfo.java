/* Stand-in for the Weibo SDK (no registry serves it): a phone without Weibo unless a test says otherwise. */
package com.sina.weibo.sdk.auth;

import android.content.Context;

/** The app's Weibo key, redirect URL and scope for signing in. */
public class AuthInfo {
    private String appKey;
    private String redirectUrl;
    private String scope;

    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
        this.appKey = appKey;
        this.redirectUrl = redirectUrl;
        this.scope = scope;
    }

}
