/*
 * Host hooks for web view console messages, SSL certificate errors with their handler, and page
 * load failures with their code and URL.
 */
package com.briribex.org.widget.webview.iface;

import android.net.http.SslError;
import android.webkit.ConsoleMessage;
import android.webkit.SslErrorHandler;

public interface EcWebViewErrorListener {
    boolean onConsoleMessage(ConsoleMessage pConsoleMessage);
    void  sslError( SslErrorHandler handler, SslError error );
    void  loadError(int errorCode, String description, String failingUrl);
}
