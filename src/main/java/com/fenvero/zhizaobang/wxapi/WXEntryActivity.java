package com.fenvero.zhizaobang.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.briribex.data.cfg.ConfigUtil;
import com.fenvero.zhizaobang.activity.web.EcWebDealData;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * WeChat starts this screen with its answer to a sign-in; the answer goes to the page through
 * EcWebDealData.onResp.
 */
public class WXEntryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String appId = ConfigUtil.newInstance(this).getShareByType("weixin").getAppid();
        WXAPIFactory.createWXAPI(this, appId).handleIntent(getIntent(), new EcWebDealData());
        finish();
    }
}
