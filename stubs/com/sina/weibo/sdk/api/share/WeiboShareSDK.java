/* Stand-in for the Weibo SDK (no registry serves it): a phone without Weibo unless a test says otherwise. */
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes the link to Weibo. Weibo counts as not installed: nothing registers, a share through the
 * web fails with a WeiboException and nothing is sent. A test may call
 * setWeiboAppInstalled(true); requests are then kept in sentRequests.
 */
public class WeiboShareSDK {

    /** The API level an installed Weibo reports. */
    public static final int INSTALLED_SUPPORT_API = 10351;

    private static boolean weiboAppInstalled = false;
    /** The requests sent while Weibo counts as installed, oldest first. */
    public static final List<BaseRequest> sentRequests = new ArrayList<BaseRequest>();

    public static void setWeiboAppInstalled(boolean installed) {
        weiboAppInstalled = installed;
    }

    public static boolean isWeiboAppInstalled() {
        return weiboAppInstalled;
    }

    public static IWeiboShareAPI createWeiboAPI(Context context, final String appKey) {
        return new IWeiboShareAPI() {
            private boolean registered = false;

            @Override
            public boolean registerApp() {
                registered = weiboAppInstalled && appKey != null;
                return registered;
            }

            @Override
            public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
                if (intent == null || handler == null || !intent.hasExtra(BaseResponse.EXTRA_ERRCODE)) {
                    return false;
                }
                BaseResponse response = new BaseResponse();
                response.errCode = intent.getIntExtra(BaseResponse.EXTRA_ERRCODE, 2);
                handler.onResponse(response);
                return true;
            }

            @Override
            public boolean isWeiboAppInstalled() {
                return weiboAppInstalled;
            }

            @Override
            public boolean isWeiboAppSupportAPI() {
                return weiboAppInstalled;
            }

            @Override
            public int getWeiboAppSupportAPI() {
                return weiboAppInstalled ? INSTALLED_SUPPORT_API : -1;
            }

            @Override
            public boolean sendRequest(Activity activity, BaseRequest request) {
                if (!weiboAppInstalled || !registered || request == null) {
                    return false;
                }
                synchronized (sentRequests) {
                    sentRequests.add(request);
                }
                return true;
            }

            @Override
            public boolean sendRequest(Activity activity, BaseRequest request, AuthInfo authInfo, String token, WeiboAuthListener listener) {
                if (weiboAppInstalled) {
                    return sendRequest(activity, request);
                }
                if (listener != null) {
                    listener.onWeiboException(new WeiboException("Weibo is not installed and the stand-in has no web share"));
                }
                return false;
            }
        };
    }
}
