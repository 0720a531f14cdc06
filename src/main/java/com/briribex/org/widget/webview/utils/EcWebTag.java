/*
 * Holds a single string constant used as a key name.
 */
package com.briribex.org.widget.webview.utils;

public class EcWebTag {
	public static final String TAG_URL = "ec_url";
}
