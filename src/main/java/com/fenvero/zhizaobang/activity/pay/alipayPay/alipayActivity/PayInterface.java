package com.fenvero.zhizaobang.activity.pay.alipayPay.alipayActivity;

import com.briribex.org.widget.webview.EcWebView;
import com.fenvero.zhizaobang.activity.BaseActivity;

/**
 * Receives the answer of an Alipay payment (aliayPay), on the main thread.
 */
public interface PayInterface {
    void aliayPayResult(PayResult payResult, BaseActivity activity, EcWebView ecWView);
}
