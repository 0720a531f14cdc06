package com.fenvero.zhizaobang.activity.pay.weChatPay.weChatActivity;

import com.briribex.data.cfg.ConfigUtil;
import com.fenvero.zhizaobang.activity.BaseActivity;
import com.fenvero.zhizaobang.activity.web.EcWebDealData;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Map;

/**
 * WeChat Pay with the app id of config.xml's "weixin" share entry. The order's fields come from
 * the app's server through the page; WeChat's answer comes back through the app's
 * wxapi.WXPayEntryActivity to EcWebDealData.onResp (type 5), which tells the page in ParamPublic.
 */
public class weChatPay {
    private final IWXAPI api;
    private final String appId;

    public weChatPay(BaseActivity activity, EcWebDealData handler) {
        this.appId = ConfigUtil.newInstance(activity).getShareByType("weixin").getAppid();
        this.api = WXAPIFactory.createWXAPI(activity, appId);
        api.registerApp(appId);
    }

    public boolean isSupportWeChat() {
        return api.isWXAppInstalled() && api.isWXAppSupportAPI();
    }

    /**
     * Sends the order (appid, partnerid, prepayid, package, noncestr, timestamp, sign) to WeChat.
     */
    public boolean toWeChatPay(Map<String, Object> order) {
        PayReq req = new PayReq();
        req.appId = order.get("appid") != null ? String.valueOf(order.get("appid")) : appId;
        req.partnerId = stringOf(order.get("partnerid"));
        req.prepayId = stringOf(order.get("prepayid"));
        req.packageValue = stringOf(order.get("package"));
        req.nonceStr = stringOf(order.get("noncestr"));
        req.timeStamp = stringOf(order.get("timestamp"));
        req.sign = stringOf(order.get("sign"));
        return api.sendReq(req);
    }

    private static String stringOf(Object value) {
        return value == null ? null : String.valueOf(value);
    }
}
