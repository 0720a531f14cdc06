/*
 * Receives page start and stop events and loading or progress percentages.
 */
package com.briribex.org.widget.webview.iface;

public interface EcWebViewProgressListener {
	void onPageStartProgress( );
	void onPageStopProgress();
	void onShowLoading( int pPercent );
	void onShowProgress( int pPercent );
}
