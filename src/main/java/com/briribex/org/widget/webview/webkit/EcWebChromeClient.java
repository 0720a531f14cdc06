/*
 * Each callback checks the web view and the relevant listener anew, so listeners set or cleared
 * after construction take effect. For alerts, confirms and console messages, the listener's
 * boolean is returned in place of super's. A listener that returns true for a dialog therefore
 * owns the JsResult and must confirm or cancel it. Title and progress events go to the listener
 * first and then to super.
 */
package com.briribex.org.widget.webview.webkit;

import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.briribex.org.widget.webview.EcWebView;
import com.briribex.org.widget.webview.utils.EcWebViewMode;

/**
 * Hands the page's alerts, confirms, title, progress and console messages to the listeners the
 * web view holds; without a listener the default handling applies.
 */
public class EcWebChromeClient extends WebChromeClient {

    private EcWebView ecWebView;

    public EcWebChromeClient(EcWebView ecWebView) {
        this.ecWebView = ecWebView;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        if (ecWebView != null && ecWebView.getEcWebChromeClientListener() != null) {
            // Alert and confirm share one listener method, told apart by the EcWebViewMode value.
            return ecWebView.getEcWebChromeClientListener().onJsShowDialog(EcWebViewMode.EcMode_Dialog_Alert, view, url, message, result);
        }
        return super.onJsAlert(view, url, message, result);
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        if (ecWebView != null && ecWebView.getEcWebChromeClientListener() != null) {
            return ecWebView.getEcWebChromeClientListener().onJsShowDialog(EcWebViewMode.EcMode_Dialog_Confirm, view, url, message, result);
        }
        return super.onJsConfirm(view, url, message, result);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        if (ecWebView != null && ecWebView.getEcWebChromeClientListener() != null) {
            // super is still called afterwards, so the default title handling keeps running.
            ecWebView.getEcWebChromeClientListener().getWebViewTitle(title);
        }
        super.onReceivedTitle(view, title);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (ecWebView != null && ecWebView.getEcWebViewProgressListener() != null) {
            // newProgress runs from 0 to 100 as the page loads.
            ecWebView.getEcWebViewProgressListener().onShowProgress(newProgress);
        }
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        if (ecWebView != null && ecWebView.getEcWebViewErrorListener() != null) {
            // Console messages go to the error listener, not the chrome listener, and its answer
            // replaces the default handling.
            return ecWebView.getEcWebViewErrorListener().onConsoleMessage(consoleMessage);
        }
        return super.onConsoleMessage(consoleMessage);
    }
}
