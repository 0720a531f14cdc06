package com.fenvero.zhizaobang.activity.pay.alipayPay.alipayActivity;

import com.alipay.sdk.app.PayTask;
import com.briribex.common.util.StringUtil;
import com.briribex.org.widget.webview.EcWebView;
import com.fenvero.zhizaobang.activity.BaseActivity;

/**
 * Pays an Alipay order: the SDK's PayTask runs on a worker thread (it blocks until the payment
 * ends) and its answer goes to the PayInterface on the main thread.
 */
public class aliayPay {
    private final BaseActivity activity;
    private final PayInterface payInterface;
    private final EcWebView ecWebView;

    public aliayPay(BaseActivity activity, PayInterface payInterface, EcWebView ecWebView) {
        this.activity = activity;
        this.payInterface = payInterface;
        this.ecWebView = ecWebView;
    }

    /**
     * Returns false when there is no order to pay; else the payment starts and true is returned.
     */
    public boolean pay(final String payInfo) {
        if (StringUtil.isEmpty(payInfo)) {
            return false;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                PayTask payTask = new PayTask(activity);
                final PayResult payResult = new PayResult(payTask.pay(payInfo, true));
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        payInterface.aliayPayResult(payResult, activity, ecWebView);
                    }
                });
            }
        }).start();
        return true;
    }
}
