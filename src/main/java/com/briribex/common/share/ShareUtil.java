/*
 * Builds share requests for Weibo, QQ and WeChat from a ShareBean and hands them to each platform
 * SDK. Every Weibo share goes through ShareSinaWeibo, which sends at once when the stored token is
 * valid. Otherwise it starts SSO authorization with a static handler, and that handler's result
 * must be fed back through ShareSinaSsoCallBack. Weibo tokens persist in one SharedPreferences
 * file that sinaWeiboWriteAccessToken, sinaWeiboReadAccessToken, sinaWeiboClear and
 * SinaAuthListener share by file name and keys. QQ and WeChat requests are only sent; no outcome
 * is reported back here.
 */
package com.briribex.common.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;

import com.briribex.common.util.ToastUtil;
import com.briribex.data.cfg.Server;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseRequest;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

/**
 * 封装了分享功能的工具类
 *
 */
public class ShareUtil {
	/**
	 * Static so that ShareSinaSsoCallBack, called later from onActivityResult, reaches the handler
	 * created by the last share that lacked a valid token. Each such share replaces it.
	 */
	private static SsoHandler mSsoHandler;// sinaweibo Sso柄

	/**
	 * 描述：简单控制微博字符串长度，当字符串长度大于20时，取前17位字符串 + “..”
	 */
	private static String checkDescLength(String desc) {
		// Null passes through unchanged. Strings of up to 20 characters are kept; longer ones
		// become their first 17 characters plus "..", so a 25-character summary becomes 19
		// characters.
		if (desc != null) {
			if (desc.length() > 20) {
				desc = desc.substring(0, 17) + "..";
			}
		}
		return desc;
	}

	//////////// 新浪微博分享 ////////////
	/**
	 * 描述：分享卡片格式到新浪微博
	 */
	public static void ShareSinaWeiboUrl(final Activity activity, ShareBean share) {

		WebpageObject mediaObject = new WebpageObject();
		// A fresh GUID on each call identifies this media object.
		mediaObject.identify = Utility.generateGUID();
		mediaObject.title = share.getTitle();
		mediaObject.description = checkDescLength(share.getDescription());
		// 设置缩略图
		Bitmap thumbImage = share.getThumbimg();
		// An explicit bitmap wins and the resource id is decoded only as a fallback. With neither
		// one set, the thumbnail is null.
		if (thumbImage == null && share.getThumbimgid() != 0) {
			thumbImage = BitmapFactory.decodeResource(activity.getResources(), share.getThumbimgid());
		}
		mediaObject.setThumbImage(thumbImage);
		mediaObject.actionUrl = share.getActionurl();
		mediaObject.defaultText = "Webpage 默认文案";
		final WeiboMessage weiboMessage = new WeiboMessage();
		weiboMessage.mediaObject = mediaObject;
		SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
		// The transaction id is "sinweibourl" followed by the current time in milliseconds.
		request.transaction = buildTransaction("sinweibourl");
		request.message = weiboMessage;
		ShareSinaWeibo(activity, request, share.getServer());
	}

	/**
	 * 描述：分享文本内容到新浪微博
	 */
	public static void ShareSinaWeiboText(final Activity activity, ShareBean share) {
		// 1. 初始化微博的分享消息
		TextObject textObject = new TextObject();
		textObject.text = share.getText();
		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
		weiboMessage.textObject = textObject;
		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		// A null type makes the transaction id just the millisecond timestamp.
		request.transaction = buildTransaction(null);
		request.multiMessage = weiboMessage;
		ShareSinaWeibo(activity, request, share.getServer());
	}

	/**
	 * 描述：分享图片内容到新浪微博
	 */
	public static void ShareSinaWeiboImage(final Activity activity, ShareBean share) {
		// 1. 初始化微博的分享消息
		ImageObject imageObject = new ImageObject();
		// Only the image is set. Title, text and description from the bean are not used by this
		// method.
		imageObject.setImageObject(share.getImage());
		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
		weiboMessage.imageObject = imageObject;
		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		request.transaction = buildTransaction(null);
		request.multiMessage = weiboMessage;
		ShareSinaWeibo(activity, request, share.getServer());
	}

	/**
	 * 描述：新浪微博分享
	 */
	private static void ShareSinaWeibo(final Activity activity, BaseRequest request, Server serverCfg) {
		// A new API instance is created and registered on every share, keyed by the server's app
		// id.
		IWeiboShareAPI mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(activity, serverCfg.getAppid());
		mWeiboShareAPI.registerApp();
		// Checks the activity's current intent for a Weibo result. Codes other than 0, 1 and 2
		// show no toast.
		mWeiboShareAPI.handleWeiboResponse(activity.getIntent(), new IWeiboHandler.Response() {
			@Override
			public void onResponse(BaseResponse baseResp) {
				// 0：成功，1：取消，2：失败
				switch (baseResp.errCode) {
				case 0:
					ToastUtil.showToast(activity, "分享成功");
					break;
				case 1:
					ToastUtil.showToast(activity, "分享取消");
					break;
				case 2:
					ToastUtil.showToast(activity, "分享失败");
					break;
				}
			}
		});
		AuthInfo authInfo = new AuthInfo(activity, serverCfg.getAppid(), serverCfg.getRedirecturl(), serverCfg.getScope());
		// Not null here because activity is non-null. When nothing was saved, the token carries
		// empty strings and an expiry of 0.
		Oauth2AccessToken accessToken = sinaWeiboReadAccessToken(activity);
		if (accessToken.isSessionValid()) {
			sendSinaShareMsg(activity, mWeiboShareAPI, request, authInfo, accessToken);
		} else {
			// SinaAuthListener saves any valid token that SSO returns. The request built above is
			// not sent on this path.
			mSsoHandler = new SsoHandler(activity, authInfo);
			mSsoHandler.authorize(new SinaAuthListener(activity, new SinaAuthComplete(){

				@Override
				public void onComplete() {
				}
				
			}));
		}
	}
	
	/**
	 * Sends directly through the installed Weibo client when that client reports API support of at
	 * least 10351. Otherwise it uses the SDK's send overload that takes authInfo and a token.
	 */
	private static void sendSinaShareMsg(final Activity activity, IWeiboShareAPI mWeiboShareAPI, 
			BaseRequest request, AuthInfo authInfo, Oauth2AccessToken accessToken) {
		if (mWeiboShareAPI.isWeiboAppInstalled() && mWeiboShareAPI.isWeiboAppSupportAPI()
				&& mWeiboShareAPI.getWeiboAppSupportAPI() >= 10351) {
			mWeiboShareAPI.sendRequest(activity, request);
		} else {
			String token = "";
			// If accessToken is null, an empty token string is passed instead.
			if (accessToken != null) {
			    token = accessToken.getToken();
			}
			mWeiboShareAPI.sendRequest(activity, request, authInfo, token, new WeiboAuthListener() {
				@Override
				public void onWeiboException(WeiboException arg0) {
				}
			
				@Override
				public void onComplete(Bundle bundle) {
				    // The token returned on this path is saved with the same helper that
				    // ShareSinaWeibo reads. If that token is valid, the next share can skip
				    // authorization.
				    Oauth2AccessToken newToken = Oauth2AccessToken.parseAccessToken(bundle);
				    sinaWeiboWriteAccessToken(activity, newToken);
				    ToastUtil.showToast(activity, "onAuthorizeComplete token = " + newToken.getToken());
				}
			
				@Override
				public void onCancel() {
				}
			});
		}
	}

	/**
	 * 描述：在分享目标 Activity 的 onActivityResult 回调时调用此方法，否则 Sso 登录的回调结果无法正常返回
	 */
	public static void ShareSinaSsoCallBack(int binderRequestCode, int resultCode, Intent data) {
		// Does nothing until a share has started SSO and set mSsoHandler.
		if (mSsoHandler != null) {
			mSsoHandler.authorizeCallBack(binderRequestCode, resultCode, data);
		}
	}

	//////////// 腾讯QQ分享 ////////////
	/**
	 * 描述：分享卡片格式到QQ
	 */
	public static void ShareTencentQQUrl(final Activity activity, ShareBean share) {
		// Builds QQ's parameter bundle from the bean. The image is passed by URL, not as a bitmap.
		Tencent tencent = Tencent.createInstance(share.getServer().getAppid(), activity);
		Bundle params = new Bundle();
		params.putString("targetUrl", share.getActionurl());
		params.putString("title", share.getTitle());
		params.putString("imageUrl", share.getThumbimgurl());
		params.putString("summary", checkDescLength(share.getDescription()));
		params.putString("appName", "");
		// If createInstance returns null, the share is skipped without notice. The listener
		// ignores every outcome.
		if (tencent != null) {
			tencent.shareToQQ(activity, params, new IUiListener() {
				@Override
				public void onCancel() {
				}
	
				@Override
				public void onComplete(Object obj) {
				}
	
				@Override
				public void onError(UiError error) {
				}
			});
		}
	}

	//////////// 微信分享 ////////////
	/**
	 * 描述：分享卡片格式到微信
	 */
	public static void ShareWeiXinUrl(Activity activity, ShareBean share) {
		int scene = share.getScene();
		// Unknown scene values fall back to timeline.
		if (scene != SendMessageToWX.Req.WXSceneFavorite && scene != SendMessageToWX.Req.WXSceneSession && scene != SendMessageToWX.Req.WXSceneTimeline) {
			scene = SendMessageToWX.Req.WXSceneTimeline;
		}
		IWXAPI api = WXAPIFactory.createWXAPI(activity, share.getServer().getAppid(), true);
		api.registerApp(share.getServer().getAppid());
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = share.getActionurl();
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = share.getTitle();
		msg.description = checkDescLength(share.getDescription());
		Bitmap thumbImage = share.getThumbimg();
		if (thumbImage == null && share.getThumbimgid() != 0) {
			thumbImage = BitmapFactory.decodeResource(activity.getResources(), share.getThumbimgid());
		}
		msg.setThumbImage(thumbImage);
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("webpage");
		req.message = msg;
		// Favorite passes the check above but is mapped to timeline here; only session is sent as
		// session. For example, scene = WXSceneFavorite yields req.scene = WXSceneTimeline.
		req.scene = scene == SendMessageToWX.Req.WXSceneSession ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
		api.sendReq(req);
	}

	/**
	 * 描述：分享View生成图片到微信
	 */
	public static void ShareWeiXinImg(Activity activity, ShareBean share) {
		int scene = share.getScene();
		if (scene != SendMessageToWX.Req.WXSceneFavorite && scene != SendMessageToWX.Req.WXSceneSession && scene != SendMessageToWX.Req.WXSceneTimeline) {
			scene = SendMessageToWX.Req.WXSceneTimeline;
		}
		IWXAPI api = WXAPIFactory.createWXAPI(activity, share.getServer().getAppid(), false);
		api.registerApp(share.getServer().getAppid());
		// Renders cropView at its current size into a full ARGB_8888 bitmap. A view that is not
		// yet laid out has a width or height of 0, and createBitmap rejects that with
		// IllegalArgumentException.
		Bitmap bitmap = Bitmap.createBitmap(share.getCropView().getWidth(), share.getCropView().getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		share.getCropView().draw(canvas);
		WXImageObject imgObj = new WXImageObject(bitmap);
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = imgObj;
		// The thumbnail is forced to 100x100, so captures that are not square are stretched.
		Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 100, 100, true);
		msg.setThumbImage(thumbBmp);
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("img");
		req.message = msg;
		// Unlike in ShareWeiXinUrl, favorite is passed through unchanged.
		req.scene = scene;
		api.sendReq(req);
	}

	/**
	 * Appends the current time in milliseconds to the type, so "img" at 1234 ms becomes "img1234".
	 * A null type gives just "1234".
	 */
	private static String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}



	/**
	 * Sina 保存 Token 对象到 SharedPreferences。
	 */
	public static void sinaWeiboWriteAccessToken(Context context, Oauth2AccessToken token) {
		if (null == context || null == token) { return; }
		// The file name and keys must match sinaWeiboReadAccessToken and SinaAuthListener.
		// expires_in holds the expiry time returned by getExpiresTime.
		SharedPreferences pref = context.getSharedPreferences("com_weibo_sdk_android", Context.MODE_APPEND);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("uid", token.getUid());
		editor.putString("access_token", token.getToken());
		editor.putString("refresh_token", token.getRefreshToken());
		editor.putLong("expires_in", token.getExpiresTime());
		// commit writes synchronously on the calling thread.
		editor.commit();
	}

	/**
	 * Sina 从 SharedPreferences 读取 Token 信息。
	 */
	public static Oauth2AccessToken sinaWeiboReadAccessToken(Context context) {
		// Returns null only for a null context. Missing keys read as empty strings and 0.
		if (null == context) { return null; }
		Oauth2AccessToken token = new Oauth2AccessToken();
		SharedPreferences pref = context.getSharedPreferences("com_weibo_sdk_android", Context.MODE_APPEND);
		token.setUid(pref.getString("uid", ""));
		token.setToken(pref.getString("access_token", ""));
		token.setRefreshToken(pref.getString("refresh_token", ""));
		token.setExpiresTime(pref.getLong("expires_in", 0));
		return token;
	}

	/**
	 * Sina 清空 SharedPreferences 中 Token信息。
	 */
	public static void sinaWeiboClear(Context context) {
		if (null == context) { return; }
		SharedPreferences pref = context.getSharedPreferences("com_weibo_sdk_android", Context.MODE_APPEND);
		SharedPreferences.Editor editor = pref.edit();
		// Clears every key in the file, not only the token keys.
		editor.clear();
		editor.commit();
	}

}
