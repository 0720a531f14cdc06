package com.briribex.org.widget.webview.iface;

import android.webkit.WebView;

import com.briribex.org.widget.webview.price.EcPriceMode;

import java.util.Map;

/**
 * 价格交互处理回调接口
 *
 */
public interface EcWebPriceCallBack { 
	/**
	 * 处理价格协议交互
	 * 
	 * @param pCallCode 协议类型
	 * @param pCallid 内部回调ID
	 * @param pEventType 协议名称
	 * @param pParams 传递过来的参数
	 * @return Object Object
	 */
	public Object onWebPriceCallBack( EcPriceMode pCallCode, int pCallid, String pEventType,Map<String,Object> pParams );
    /**
     * Has the same signature as WebViewClient.shouldOverrideUrlLoading(WebView, String).
     */
    public boolean shouldOverrideUrlLoading(WebView webView, String url);
}
