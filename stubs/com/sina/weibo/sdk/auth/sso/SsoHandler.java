/* Stand-in for the Weibo SDK (no registry serves it): a phone without Weibo unless a test says otherwise. */
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

/**
 * Signs in through the Weibo app. Without Weibo installed the listener hears a WeiboException at
 * once. With it (a test's setting) the sign-in waits for Weibo's result, which the activity hands
 * to authorizeCallBack: RESULT_OK with the values as extras completes, anything else cancels.
 */
public class SsoHandler {
    private Activity activity;
    private AuthInfo authInfo;
    private WeiboAuthListener listener;

    public SsoHandler(Activity activity, AuthInfo authInfo) {
        this.activity = activity;
        this.authInfo = authInfo;
    }

    public void authorize(WeiboAuthListener listener) {
        if (!WeiboShareSDK.isWeiboAppInstalled()) {
            this.listener = null;
            if (listener != null) {
                listener.onWeiboException(new WeiboException("Weibo is not installed"));
            }
            return;
        }
        this.listener = listener;
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        if (listener == null) {
            return;
        }
        WeiboAuthListener waiting = listener;
        listener = null;
        if (resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null) {
            waiting.onComplete(data.getExtras());
        } else {
            waiting.onCancel();
        }
    }
}
