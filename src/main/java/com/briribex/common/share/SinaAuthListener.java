/*
 * Handles the outcome of Weibo SSO authorization started by ShareUtil. A valid token from the
 * result bundle is saved to the same preferences file and keys that ShareUtil reads, and then the
 * optional SinaAuthComplete hook runs. An exception or a cancellation only shows a toast and logs
 * an error.
 */
package com.briribex.common.share;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.briribex.common.log.LogUtil;
import com.briribex.common.util.ToastUtil;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

class SinaAuthListener implements WeiboAuthListener {
	private Activity activity;
	private SinaAuthComplete sinaAuthComplete;
	public SinaAuthListener(Activity activity, SinaAuthComplete sinaAuthComplete) {
		this.activity = activity;
		this.sinaAuthComplete = sinaAuthComplete;
	}
	@Override
	public void onWeiboException(WeiboException e) {
		ToastUtil.showToast(activity, "Sina Share Auth exception : " + e.getMessage());
		LogUtil.e("ShareUtil-Sina", "Sina Share Auth exception : " + e.getMessage());
	}

	@Override
	public void onComplete(Bundle bundle) {
		Oauth2AccessToken accessToken = Oauth2AccessToken.parseAccessToken(bundle);
		// An invalid token is dropped without notice: nothing is saved and the hook is not called.
		if (accessToken.isSessionValid()) {
			// 保存 Token 到 SharedPreferences
			SharedPreferences pref = activity.getSharedPreferences("com_weibo_sdk_android", Context.MODE_APPEND);
			SharedPreferences.Editor editor = pref.edit();
			editor.putString("uid", accessToken.getUid());
			editor.putString("access_token", accessToken.getToken());
			editor.putString("refresh_token", accessToken.getRefreshToken());
			editor.putLong("expires_in", accessToken.getExpiresTime());
			editor.commit();
			if (sinaAuthComplete != null) {
				sinaAuthComplete.onComplete();
			}
		}
	}

	@Override
	public void onCancel() {
		ToastUtil.showToast(activity, "取消授权");
		LogUtil.e("ShareUtil-Sina", "取消授权");
	}
}
