/*
 * Host callbacks for back navigation, the page title passed in and requested out, and JavaScript
 * dialogs tagged with an EcWebViewMode.
 */
package com.briribex.org.widget.webview.iface;

import android.webkit.JsResult;
import android.webkit.WebView;

import com.briribex.org.widget.webview.utils.EcWebViewMode;

public interface EcWebChromeClientListener {
	void goBack();
	void getWebViewTitle( String pTitle );
	String setWebViewTitle( );
	boolean onJsShowDialog(EcWebViewMode pEcWebViewMode,WebView pWebView,
                           String pWebUrl, String pMessage, JsResult pResult );
}
