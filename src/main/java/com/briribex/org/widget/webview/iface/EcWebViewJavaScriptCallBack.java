/*
 * Receives a value that page JavaScript hands back to native code.
 */
package com.briribex.org.widget.webview.iface;

public interface EcWebViewJavaScriptCallBack {
	void callBackValue(Object pvalue);
}
