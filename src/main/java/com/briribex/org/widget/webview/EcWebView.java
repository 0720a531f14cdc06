/*
 * Extends the platform WebView to add an app marker to the user agent and to rewrite load URLs
 * through EcWebCacheUtil whenever a cache mode other than LOAD_NO_CACHE is set. It keeps its own
 * list of loaded URLs, adding on loadUrl and removing on goBack. Results are sent back to the page
 * by building script strings that call window.price.excCallBack or excEventCallBack and posting
 * them through loadJavaScript. Layout changes record the view's bottom edge, and hideKeyBoard and
 * dispatchKeyEvent use those values to send a back key that this view then consumes.
 */
package com.briribex.org.widget.webview;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.briribex.org.widget.webview.iface.EcWebChromeClientListener;
import com.briribex.org.widget.webview.iface.EcWebPriceCallBack;
import com.briribex.org.widget.webview.iface.EcWebViewClientListener;
import com.briribex.org.widget.webview.iface.EcWebViewErrorListener;
import com.briribex.org.widget.webview.iface.EcWebViewJavaScriptCallBack;
import com.briribex.org.widget.webview.iface.EcWebViewProgressListener;
import com.briribex.org.widget.webview.js.EcWebViewJavaScript;
import com.briribex.org.widget.webview.price.EcPriceMode;
import com.briribex.org.widget.webview.utils.EcWebCacheUtil;
import com.briribex.org.widget.webview.webkit.EcWebChromeClient;
import com.briribex.org.widget.webview.webkit.EcWebViewClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EcWebView extends WebView implements View.OnTouchListener, View.OnLayoutChangeListener {

    private EcWebChromeClientListener ecWebChromeClientListener;
    private EcWebViewClientListener ecWebViewClientListener;
    private EcWebViewProgressListener ecWebViewProgressListener;
    private EcWebViewErrorListener ecWebViewErrorListener;
    private EcWebViewJavaScriptCallBack ecWebViewJavaScriptCallBack;
    private EcWebViewClient ecWebViewClient;
    private EcWebChromeClient ecWebChromeClient;
    /**
     * Defaults to true and is only read and written through isNeedScrollToTop and setScrollToTop,
     * so callers decide what it means.
     */
    private boolean m_bIsScrollToTop = true;

    public EcWebView(Context context) {
        super(context);
        init(context);
    }

    public EcWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EcWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Runs from every constructor. The cache root is set on EcWebCacheUtil's static state, so each
     * new view sets it again. Registering as a layout listener feeds nCurrBottom and nOldBottom.
     * The indexOf check adds the marker only once, even if the default agent already carries it.
     */
    private void init(Context context) {
        EcWebCacheUtil.setCacheRootPath(EcWebCacheUtil.getDefaultCacheRootPath(context));
        this.addOnLayoutChangeListener(this);

        String ua = this.getSettings().getUserAgentString();
        if (ua.indexOf("Hlkj/Price") < 0) {
            ua = ua + "; Hlkj/Price";
            this.getSettings().setUserAgentString(ua);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the event for other handling.
        return false;
    }

    /**
     * Appends with no separator, so the caller must supply one. For example, "X; Hlkj/Price" plus
     * "; App" gives "X; Hlkj/Price; App". Each call keeps adding to the string.
     */
    public void setUserAgentString(String uaString) {
        String ua = this.getSettings().getUserAgentString();
        ua = ua + uaString;
        this.getSettings().setUserAgentString(ua);
    }

    /**
     * Also raises the client's need-clear-history flag when an EcWebViewClient is held. The local
     * URL list is not cleared; loadUrl adds newUrl to it.
     */
    public void replaceUrl(String newUrl) {
        this.clearHistory();

        if (getEcWebViewClient() != null) {
            getEcWebViewClient().setNeedClearHistory(true);
        }
        this.loadUrl(newUrl);
    }


    @Override
    public void goBack() {
        // Removes the newest entry from the local list so that list follows the back navigation.
        super.goBack();
        removeLoadUrlHistoryList();
    }

    @Override
    public void loadUrl(String url) {
        // Encoding happens first, so the local list stores the encoded URL from before the cache
        // rewrite. Script URLs from loadJavaScript also pass through here, and addLoadUrlHistory
        // skips them.
        url = encodeUrl(url);
        Log.d("price out", "url:" + url);
        addLoadUrlHistory(url);

        // nCacheMode starts as LOAD_NO_CACHE, so the cache rewrite applies only after setCacheMode
        // sets another mode.
        if (nCacheMode != android.webkit.WebSettings.LOAD_NO_CACHE) {
            super.loadUrl(EcWebCacheUtil.getLoadUrl(url));
        } else {
            super.loadUrl(url);
        }
    }

    @Override
    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        // Only the base URL is rewritten; historyUrl is passed unchanged, and nothing is added to
        // the local list.
        if (nCacheMode != android.webkit.WebSettings.LOAD_NO_CACHE) {
            baseUrl = EcWebCacheUtil.getLoadUrl(baseUrl);
        }
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    /**
     * Unlike the one-argument form, this records the URL after the cache rewrite and does not
     * encode it.
     */
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        if (nCacheMode != android.webkit.WebSettings.LOAD_NO_CACHE) {
            url = EcWebCacheUtil.getLoadUrl(url);
        }
        addLoadUrlHistory(url);
        super.loadUrl(url, additionalHttpHeaders);
    }

    private String encodeUrl(String url) {
        if (url.startsWith("file://")) {
            int nQueIndex = url.indexOf("?");
            if (nQueIndex > 0) {
                String urlHead = url.substring(0, nQueIndex);
                String param = url.substring(nQueIndex + 1);

                if (param.length() > 0) {
                    try {
                        param = Uri.encode(param);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                url = urlHead + "?" + param;
            }
        }
        return url;
    }

    @Override
    public void setWebViewClient(WebViewClient webViewClient) {
        // The null check stops recursion, because setEcWebViewClient sets the field and then calls
        // back into this method. Only the first EcWebViewClient is captured. A later plain client
        // replaces the one installed in the WebView, but the field keeps the old one.
        if (ecWebViewClient == null && webViewClient instanceof EcWebViewClient) {
            setEcWebViewClient((EcWebViewClient) webViewClient);
        }
        super.setWebViewClient(webViewClient);
    }

    @Override
    public void setWebChromeClient(WebChromeClient webChromeClient) {
        // Same guard as setWebViewClient, for the chrome client.
        if (ecWebChromeClient == null && webChromeClient instanceof EcWebChromeClient) {
            setEcWebChromeClient((EcWebChromeClient) webChromeClient);
        }
        super.setWebChromeClient(webChromeClient);
    }

    /**
     * A single flag switches file access, JavaScript, automatic window opening and, on API 16 and
     * above, universal file-URL access. The "briribex" bridge is added only when enabling; passing
     * false does not remove one added earlier.
     */
    public void setJavascript(boolean bSupport) {
        getSettings().setAllowFileAccess(bSupport);
        getSettings().setJavaScriptEnabled(bSupport);
        getSettings().setJavaScriptCanOpenWindowsAutomatically(bSupport);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            this.getSettings().setAllowUniversalAccessFromFileURLs(bSupport);
        }
        if (bSupport)
            addJavascriptInterface(new EcWebViewJavaScript(this), "briribex");    //绑定JS对象
    }

    /**
     * This field tracks the mode only when it is set through setCacheMode. Calling
     * getSettings().setCacheMode directly leaves it stale.
     */
    private int nCacheMode = WebSettings.LOAD_NO_CACHE;

    public void setCacheMode(int nMode) {
        nCacheMode = nMode;
        getSettings().setCacheMode(nMode);
    }

    public EcWebChromeClientListener getEcWebChromeClientListener() {
        return ecWebChromeClientListener;
    }

    public void setEcWebChromeClientListener(EcWebChromeClientListener ecWebChromeClientListener) {
        this.ecWebChromeClientListener = ecWebChromeClientListener;
    }

    public EcWebViewClient getEcWebViewClient() {
        return ecWebViewClient;
    }

    public void setEcWebViewClient(EcWebViewClient ecWebViewClient) {
        // The field is assigned before setWebViewClient runs, so the guard in that override sees
        // it as non-null.
        this.ecWebViewClient = ecWebViewClient;
        this.setWebViewClient(this.ecWebViewClient);
    }

    public EcWebChromeClient getEcWebChromeClient() {
        return ecWebChromeClient;
    }

    public void setEcWebChromeClient(EcWebChromeClient ecWebChromeClient) {
        this.ecWebChromeClient = ecWebChromeClient;
        this.setWebChromeClient(this.ecWebChromeClient);
    }

    public EcWebViewJavaScriptCallBack getEcWebViewJavaScriptCallBack() {
        return ecWebViewJavaScriptCallBack;
    }

    public void setEcWebViewJavaScriptCallBack(EcWebViewJavaScriptCallBack ecWebViewJavaScriptCallBack) {
        this.ecWebViewJavaScriptCallBack = ecWebViewJavaScriptCallBack;
    }

    public EcWebViewClientListener getEcWebViewClientListener() {
        return ecWebViewClientListener;
    }

    public void setEcWebViewClientListener(EcWebViewClientListener ecWebViewClientListener) {
        this.ecWebViewClientListener = ecWebViewClientListener;
    }

    public EcWebViewProgressListener getEcWebViewProgressListener() {
        return ecWebViewProgressListener;
    }

    public void setEcWebViewProgressListener(EcWebViewProgressListener ecWebViewProgressListener) {
        this.ecWebViewProgressListener = ecWebViewProgressListener;
    }

    public EcWebViewErrorListener getEcWebViewErrorListener() {
        return ecWebViewErrorListener;
    }

    public void setEcWebViewErrorListener(EcWebViewErrorListener ecWebViewErrorListener) {
        this.ecWebViewErrorListener = ecWebViewErrorListener;
    }

    public boolean isNeedScrollToTop() {
        return m_bIsScrollToTop;
    }

    public void setScrollToTop(boolean scrollToTop) {
        m_bIsScrollToTop = scrollToTop;
    }

    /**
     * Null or empty input is ignored. A closing ')' gets a ';', and text not ending in ';' gets
     * ");" added. For example, "f(1)" becomes "f(1);" and "f(1" becomes "f(1);". The load is
     * posted to the view's message queue, so it runs on the UI thread.
     */
    public void loadJavaScript(String funcName) {
        if (funcName != null && funcName.length() > 0) {
            if (funcName.endsWith(")"))
                funcName = funcName + ";";

            final String url = String.format("javascript:%s", ((funcName.endsWith(");") || funcName.endsWith(";")) ? funcName : funcName + ");"));
            post(new Runnable() {
                @Override
                public void run() {
                    loadUrl(url);
                }
            });
        }
    }

    /**
     * These mirror the WebSettings values so callers can pass them to setCacheMode.
     */
    public static final int LOAD_DEFAULT = WebSettings.LOAD_DEFAULT;
    public static final int LOAD_CACHE_ELSE_NETWORK = WebSettings.LOAD_CACHE_ELSE_NETWORK;
    public static final int LOAD_NO_CACHE = WebSettings.LOAD_NO_CACHE;
    public static final int LOAD_CACHE_ONLY = WebSettings.LOAD_CACHE_ONLY;

    /**
     * A null map sends nothing. An empty map sends the callback with no extra fields. Keys are
     * inserted unescaped. A null value becomes the text 'null'. For example, {a: x} gives "a:
     * 'x',", whose trailing comma is removed later.
     */
    public void loadPriceExcCallBack(EcPriceMode ecPriceMode, int nReturnCode, String returnMsg, Map<String, String> paramData) {
        if (paramData != null) {
            String strJsonData = "";
            for (Map.Entry<String, String> entry : paramData.entrySet()) {
                strJsonData += String.format("%s: '%s',", entry.getKey(), escapeJs(entry.getValue()));
            }
            loadPriceExcCallBack(ecPriceMode, nReturnCode, returnMsg, strJsonData);
        }
    }

    public void loadPriceExcCallBackGetPhoto(int nReturnCode, List<String> photos) {
        // A null list is treated as empty and sends "photos:[]". For example, ["a","b"] gives
        // photos:["a","b"]. A null element becomes the quoted text "null".
        if (photos == null)
            photos = new ArrayList<String>();

        String jsonData = "photos:[%s]";
        String item = "";
        for (String photo : photos) {
            item += String.format("\"%s\"", escapeJs(photo)) + ",";
        }
        if (item.endsWith(","))
            item = item.substring(0, item.length() - 1);

        jsonData = String.format(jsonData, item);
        loadPriceExcCallBack(EcPriceMode.Price_GetPhoto, nReturnCode, "getPhoto", jsonData);
    }

    /**
     * Each part is added only when its name is non-null; a null id is printed as null. The return
     * code is 0 when at least one part was added, otherwise -1.
     */
    public void loadPriceExcCallBackGetAddr(String provinceId, String provinceName, String cityId, String cityname, String areaId, String areaName) {
        String proJson = "province: {id: \"%s\", name: \"%s\"},";
        String cityJson = "city : { id:\"%s\", name: \"%s\" },";
        String areaJson = " area:{id:\"%s\",name:\"%s\"},";

        String jsonData = "";
        if (provinceName != null)
            jsonData += String.format(proJson, escapeJs(provinceId), escapeJs(provinceName));

        if (cityname != null) {
            jsonData += String.format(cityJson, escapeJs(cityId), escapeJs(cityname));
        }
        if (areaName != null) {
            jsonData += String.format(areaJson, escapeJs(areaId), escapeJs(areaName));
        }

        loadPriceExcCallBack(EcPriceMode.Price_GetAddr, jsonData != null && jsonData.length() > 0 ? 0 : -1, "getAddr", jsonData);
    }

    public void loadPriceExcCallBackGetDate(int nReturnCode, String date) {
        String jsonData = "date: \"%s\"";
        // The date is quoted and escaped. A null date becomes the quoted text "null".
        loadPriceExcCallBack(EcPriceMode.Price_GetDate, nReturnCode, "getPhoto", String.format(jsonData, escapeJs(date)));
    }


    /**
     * One trailing comma is removed, and a leading comma joins the extra fields to the object. For
     * example, id 3, code 0, message ok and 'date: "d"' give window.price.excCallBack({callid: 3,
     * returncode: 0, returnmsg: 'ok' ,date: "d"});. returnJsonData is inserted as given, so
     * callers must escape its values.
     */
    public void loadPriceExcCallBack(int nCallId, int nReturnCode, String returnMsg, String returnJsonData) {
        if (returnJsonData != null && returnJsonData.endsWith(","))
            returnJsonData = returnJsonData.substring(0, returnJsonData.length() - 1);

        if (returnJsonData != null && returnJsonData.length() > 0)
            returnJsonData = "," + returnJsonData;

        if (returnJsonData == null) returnJsonData = "";
        final String sFuncName = String.format("window.price.excCallBack({callid: %d, returncode: %d, returnmsg: '%s' %s});", nCallId, nReturnCode, escapeJs(returnMsg), returnJsonData);
        loadJavaScript(sFuncName);

    }

    public void loadPriceExcCallBack(EcPriceMode ecPriceMode, int nReturnCode, String returnMsg, String returnJsonData) {
        // Uses -1 as the call id when no id has been registered for the mode.
        loadPriceExcCallBack(getPriceCallIdByMap(ecPriceMode), nReturnCode, returnMsg, returnJsonData);
    }

    /**
     * Escapes a value for a quoted string in the callback script, so its quotes, backslashes and
     * line breaks stay text. Null stays null.
     */
    public static String escapeJs(String value) {
        if (value == null) return null;
        // Backslashes are replaced first, so the backslashes added by the later replacements are
        // not doubled.
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("\"", "\\\"")
                .replace("\n", "\\n").replace("\r", "\\r");
    }

    public void loadPriceExcEventCallBack(String event, String returnJsonData) {
        // The event name is placed in single quotes without escaping. Unlike excCallBack, this
        // method does not remove a trailing comma.
        if (event == null || event.length() <= 0) return;
        if (returnJsonData != null && returnJsonData.length() > 0)
            returnJsonData = "," + returnJsonData;

        if (returnJsonData == null) returnJsonData = "";
        final String sFuncName = String.format("window.price.excEventCallBack('%s' %s);", event, returnJsonData);
        loadJavaScript(sFuncName);
    }

    public void getTextValue(String inputData, String jsInterfaceName, EcWebViewJavaScriptCallBack ecWebViewJavaScriptCallBack) {
        if (jsInterfaceName == null || jsInterfaceName.length() <= 0) {
            jsInterfaceName = "briribex";
        }

        // Replaces any earlier callback stored on this view. inputData becomes the raw argument
        // list, so it must already be valid script, such as a quoted string. The default name
        // matches the bridge that setJavascript registers.
        setEcWebViewJavaScriptCallBack(ecWebViewJavaScriptCallBack);
        String sFuncName = String.format("window.%s.getTextValue(%s);", jsInterfaceName, inputData);
        loadJavaScript(sFuncName);
    }

    public void clearHistoryExcpetOne(String url) {
        // Clears all back history, but only when the original URL equals url; otherwise it does
        // nothing.
        if (getOriginalUrl().equals(url)) {
            this.clearHistory();
        }
    }

    private EcWebPriceCallBack ecWebPriceCallBack;

    public void setEcWebPriceCallBack(EcWebPriceCallBack ecWebPriceCallBack) {
        this.ecWebPriceCallBack = ecWebPriceCallBack;
    }

    public EcWebPriceCallBack getEcWebPriceCallBack() {
        return ecWebPriceCallBack;
    }



    /**
     * Both values stay 0 until the first layout change, and hideKeyBoard treats 0 as unknown.
     */
    private int nCurrBottom = 0;
    private int nOldBottom = 0;
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        System.out.println(String.format("left: %d; top: %d; right: %d; bottom: %d; oldLeft: %d; oldTop: %d; oldRight: %d; oldBottom: %d;", left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom));
        nCurrBottom = bottom;
        nOldBottom = oldBottom;
    }

    public static interface EcWebHideSoftCall {
        public void onEcWebHideSoftChanged();
    }

    private boolean hideKeyBoard = false;
    /**
     * When the last layout change shrank the view, it sets the flag and sends a BACK key down
     * event. Its own dispatchKeyEvent consumes that event, and the method returns true. Otherwise
     * the callback runs at once and the method returns false.
     */
    public boolean hideKeyBoard(final EcWebHideSoftCall ecWebHideSoftCall) {
        boolean rst = false;
        if (nCurrBottom != 0 && nOldBottom != 0 && nCurrBottom < nOldBottom) {
            hideKeyBoard = true;
            dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            rst = true;
            // Bound to the main looper so the callback runs on the UI thread about 500 ms later.
            Handler handler = new Handler(getContext().getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {

                    if (ecWebHideSoftCall != null)
                        ecWebHideSoftCall.onEcWebHideSoftChanged();
                }
            };
            handler.sendEmptyMessageDelayed(0, 500);
        } else {
            if (ecWebHideSoftCall != null)
                ecWebHideSoftCall.onEcWebHideSoftChanged();
        }
        return rst;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean rst = false;
        // Consumes one BACK event, and only while the flag is set and the last layout shrank.
        // Clearing the flag lets later back keys reach super again.
        if (nCurrBottom != 0 && nOldBottom != 0 && nCurrBottom < nOldBottom
                && event.getKeyCode() == KeyEvent.KEYCODE_BACK && hideKeyBoard) {
            hideKeyBoard = false;
            rst = true;
        } else {
            rst = super.dispatchKeyEvent(event);
        }
        return rst;
    }

    /**
     * Maps each price mode to a call id registered through putPriceCallIdMap; a missing mode
     * resolves to -1.
     */
    private Map<EcPriceMode, Integer> priceCallIdMap = new HashMap<EcPriceMode, Integer>();

    public int getPriceCallIdByMap(EcPriceMode ecPriceMode) {
        return priceCallIdMap.get(ecPriceMode) == null ? -1 : priceCallIdMap.get(ecPriceMode);
    }

    public void putPriceCallIdMap(EcPriceMode ecPriceMode, int callId) {
        priceCallIdMap.put(ecPriceMode, callId);
    }

    public Map<EcPriceMode, Integer> getPriceCallIdMap() {
        return priceCallIdMap;
    }

    public void setPriceCallIdMap(Map<EcPriceMode, Integer> priceCallIdMap) {
        this.priceCallIdMap = priceCallIdMap;
    }

    /**
     * The getter returns the live list rather than a copy, and replaceUrl does not clear it.
     */
    private List<String> loadUrlHistoryList = new ArrayList<String>();

    public boolean removeLoadUrlHistoryList() {
        boolean rst = false;
        if (loadUrlHistoryList != null && loadUrlHistoryList.size() > 0) {
            loadUrlHistoryList.remove(loadUrlHistoryList.size() - 1);
            rst = true;
        }
        return rst;
    }

    public boolean addLoadUrlHistory(String url) {
        boolean bSuc = false;
        // Skips null or empty URLs and any URL starting with "javascript", so scripts from
        // loadJavaScript are not recorded. Duplicates are kept. The list is created again if it
        // was set to null.
        if (url != null && url.length() != 0 && !url.startsWith("javascript")) {
            if (loadUrlHistoryList == null) {
                loadUrlHistoryList = new ArrayList<String>();
            }
            loadUrlHistoryList.add(url);
            bSuc = true;
        }

        return bSuc;
    }

    public List<String> getLoadUrlHistoryList() {
        return loadUrlHistoryList;
    }

    public void setLoadUrlHistoryList(List<String> loadUrlHistoryList) {
        this.loadUrlHistoryList = loadUrlHistoryList;
    }
}
