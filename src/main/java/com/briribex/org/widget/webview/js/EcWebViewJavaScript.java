/*
 * Bridges page JavaScript to native code: each @JavascriptInterface method forwards to a listener
 * or callback fetched from the wrapped EcWebView at call time, so listeners set after construction
 * still get the calls. Showing and hiding the loading state both go through onShowLoading, with 0
 * for show and 100 for hide.
 */
package com.briribex.org.widget.webview.js;

import android.webkit.JavascriptInterface;

import com.briribex.org.widget.webview.EcWebView;
import com.briribex.common.util.ToastUtil;

public class EcWebViewJavaScript {
    private EcWebView ecWebView;
    public EcWebViewJavaScript(EcWebView pEcWebView) {
        this.ecWebView = pEcWebView;
    }

    @JavascriptInterface
    public void showToast(String toast) {
        ToastUtil.showToast(ecWebView.getContext(), toast);
    }

    @JavascriptInterface
    public void showLoading() {
        if( ecWebView.getEcWebViewProgressListener() != null ){
            ecWebView.getEcWebViewProgressListener().onShowLoading(0);
        }
    }

    @JavascriptInterface
    public void hideLoading() {
        if( ecWebView.getEcWebViewProgressListener() != null ){
            ecWebView.getEcWebViewProgressListener().onShowLoading(100);
        }
    }

    @JavascriptInterface
    public void getTextValue(String object) {
        if( ecWebView != null && ecWebView.getEcWebViewJavaScriptCallBack() != null ){
            ecWebView.getEcWebViewJavaScriptCallBack().callBackValue(object);
        }
    }

    @JavascriptInterface
    public void goBack() {
        // Bridge methods run on a background thread, not the UI thread, so goBack is posted to the
        // view's thread before the listener is called.
        ecWebView.post(new Runnable() {
            @Override
            public void run() {
                if( ecWebView.getEcWebChromeClientListener() != null )
                    ecWebView.getEcWebChromeClientListener().goBack();
            }
        });

    }
}
