/* Stand-in for the Weibo SDK (no registry serves it): a phone without Weibo unless a test says otherwise. */
package com.sina.weibo.sdk.openapi;

import android.content.Context;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Weibo's user API. The stand-in reaches no Weibo server: a lookup fails with a WeiboException,
 * as it would on a phone with no way to reach Weibo. Only a test's setUserAnswer makes it answer a
 * user; the uids looked up are kept in shownUids.
 */
public class UsersAPI {
    /** The uids looked up so far, oldest first. */
    public static final List<Long> shownUids = new ArrayList<Long>();
    private static String userAnswer;

    /** For a test: the user JSON the lookups answer (null: Weibo cannot be reached again). */
    public static void setUserAnswer(String json) {
        userAnswer = json;
    }

    private Oauth2AccessToken accessToken;

    public UsersAPI(Context context, String appKey, Oauth2AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public void show(long uid, RequestListener listener) {
        synchronized (shownUids) {
            shownUids.add(uid);
        }
        if (listener != null && userAnswer != null) {
            listener.onComplete(userAnswer);
        } else if (listener != null) {
            listener.onWeiboException(new WeiboException("Weibo's server cannot be reached from the stand-in"));
        }
    }
}
