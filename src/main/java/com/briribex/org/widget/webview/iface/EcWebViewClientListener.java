/*
 * Host hooks for intercepting key events and handling resource loads.
 */
package com.briribex.org.widget.webview.iface;

import android.view.KeyEvent;

public interface EcWebViewClientListener {
	boolean overrideKeyEvent(KeyEvent event);
	Object loadResourse(String url);
}
