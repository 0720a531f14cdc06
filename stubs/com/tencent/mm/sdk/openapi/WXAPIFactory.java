/* Stand-in for the WeChat SDK (no registry serves it): a phone without WeChat unless a test says otherwise. */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes the link to WeChat. WeChat counts as not installed: nothing registers and no request is
 * sent. A test may call setWXAppInstalled(true); requests are then kept in sentRequests.
 */
public class WXAPIFactory {

    private static boolean wxAppInstalled = false;
    /** The requests sent while WeChat counts as installed, oldest first. */
    public static final List<BaseReq> sentRequests = new ArrayList<BaseReq>();

    public static void setWXAppInstalled(boolean installed) {
        wxAppInstalled = installed;
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(Context context, final String appId, boolean checkSignature) {
        return new IWXAPI() {
            private String registeredAppId;

            @Override
            public boolean registerApp(String id) {
                if (!wxAppInstalled) {
                    return false;
                }
                registeredAppId = id;
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                if (!wxAppInstalled || registeredAppId == null || req == null) {
                    return false;
                }
                synchronized (sentRequests) {
                    sentRequests.add(req);
                }
                return true;
            }

            @Override
            public boolean isWXAppInstalled() {
                return wxAppInstalled;
            }

            @Override
            public boolean isWXAppSupportAPI() {
                return wxAppInstalled;
            }
        };
    }
}
