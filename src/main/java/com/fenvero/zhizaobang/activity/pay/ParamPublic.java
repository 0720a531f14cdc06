package com.fenvero.zhizaobang.activity.pay;

import com.briribex.org.widget.webview.EcWebView;
import com.briribex.org.widget.webview.price.EcPriceMode;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

/**
 * What a sign-in or payment in another app needs when its answer comes back: the page that asked
 * (ecWebView) and its bridge call (ecPriceMode), and the Weibo sign-in handler that the activity's
 * onActivityResult feeds.
 */
public class ParamPublic {
    public static EcWebView ecWebView;
    public static EcPriceMode ecPriceMode;
    public static SsoHandler ssoHandler;
}
