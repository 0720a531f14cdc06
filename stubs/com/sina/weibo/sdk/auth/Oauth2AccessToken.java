/* Stand-in for the Weibo SDK (no registry serves it): a phone without Weibo unless a test says otherwise. */
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

/**
 * A Weibo sign-in token: valid while it is non-empty and its expiry time (milliseconds since the
 * epoch) lies ahead.
 */
public class Oauth2AccessToken {
    private String uid = "";
    private String token = "";
    private String refreshToken = "";
    private long expiresTime = 0;

    public Oauth2AccessToken() {
    }

    /** expiresIn: seconds from now. */
    public Oauth2AccessToken(String token, String expiresIn) {
        this.token = token;
        setExpiresIn(expiresIn);
    }

    /** A token from the values Weibo answers a sign-in with. */
    public static Oauth2AccessToken parseAccessToken(Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        Oauth2AccessToken accessToken = new Oauth2AccessToken(bundle.getString("access_token", ""), bundle.getString("expires_in"));
        accessToken.setUid(bundle.getString("uid", ""));
        accessToken.setRefreshToken(bundle.getString("refresh_token", ""));
        return accessToken;
    }

    public boolean isSessionValid() {
        return token != null && token.length() > 0 && expiresTime != 0 && System.currentTimeMillis() < expiresTime;
    }

    private void setExpiresIn(String expiresIn) {
        try {
            long seconds = Long.parseLong(expiresIn);
            expiresTime = seconds == 0 ? 0 : System.currentTimeMillis() + seconds * 1000L;
        } catch (Exception e) {
            expiresTime = 0;
        }
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public long getExpiresTime() {
        return expiresTime;
    }

    public void setExpiresTime(long expiresTime) {
        this.expiresTime = expiresTime;
    }
}
