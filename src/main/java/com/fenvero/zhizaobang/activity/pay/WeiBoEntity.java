package com.fenvero.zhizaobang.activity.pay;

import android.app.Activity;

import com.briribex.data.cfg.ConfigUtil;
import com.briribex.data.cfg.Server;
import com.fenvero.zhizaobang.activity.web.EcWebDealData;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

/**
 * Weibo sign-in with the app key of config.xml's "weibo" share entry. The answer goes to
 * EcWebDealData (onComplete, onCancel, onWeiboException), which tells the page in ParamPublic.
 */
public class WeiBoEntity {
    private final Activity activity;
    private final Server server;

    public WeiBoEntity(Activity activity) {
        this.activity = activity;
        this.server = ConfigUtil.newInstance(activity).getShareByType("weibo");
    }

    public void authorize() {
        AuthInfo authInfo = new AuthInfo(activity, server.getAppid(), server.getRedirecturl(), server.getScope());
        ParamPublic.ssoHandler = new SsoHandler(activity, authInfo);
        ParamPublic.ssoHandler.authorize(new EcWebDealData());
    }

    public boolean isWeiboInstall() {
        return WeiboShareSDK.createWeiboAPI(activity, server.getAppid()).isWeiboAppInstalled();
    }
}
