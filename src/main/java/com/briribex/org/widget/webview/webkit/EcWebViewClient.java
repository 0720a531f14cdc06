/*
 * Handles navigation, page-lifecycle, error, key and resource-request callbacks for one EcWebView.
 * URLs that EcWebEntity recognises as the price protocol are parsed into a mode, call id,
 * interface name and parameter map, and onDealPriceCallBack acts on them. It stores or reads
 * values through EcWebConfig, forwards requests to the view's price callback, and answers the page
 * through loadPriceExcCallBack. tel: links open the dialer, and other URLs are offered to the
 * price callback before the view loads them itself. Resource requests can trigger an
 * asset-to-cache copy and can be replaced by the client listener. A one-shot needClearHistory
 * flag, set from outside, clears the back list at the next history update.
 */
package com.briribex.org.widget.webview.webkit;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.briribex.org.widget.webview.EcWebView;
import com.briribex.org.widget.webview.price.EcPriceDealCallBack;
import com.briribex.org.widget.webview.price.EcPriceMode;
import com.briribex.org.widget.webview.price.EcWebEntity;
import com.briribex.org.widget.webview.utils.EcErrorUtil;
import com.briribex.org.widget.webview.utils.EcWebCacheUtil;
import com.briribex.org.widget.webview.utils.EcWebConfig;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcWebViewClient extends WebViewClient {

    /**
     * The view this client serves; when it is null, the overridden WebView callbacks fall back to
     * the base WebViewClient behaviour.
     */
    private EcWebView ecWebView;
    /**
     * One-shot flag: the next doUpdateVisitedHistory clears the view's history and resets it to
     * false.
     */
    private boolean needClearHistory = false;

    public EcWebViewClient(EcWebView ecWebView) {
        this.ecWebView = ecWebView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true tells the WebView not to load the URL itself; it starts true so that
        // price and tel: URLs are consumed here.
        boolean bIsOverrideCall = true;
        if (ecWebView != null) {

            Log.d("price in", "url:" + url);

            if (EcWebEntity.isPriceProtocol(url)) {
                EcWebEntity.dealPrice(url, new EcPriceDealCallBack() {
                    @Override
                    public void onPriceCallBack(EcPriceMode ec_price_mode, int nCallId, String pageInterfaceName, Map<String, Object> paramMap) {
                        if (ecWebView != null) {
                            // The call id is recorded against the mode on the view before the
                            // request is dispatched to onDealPriceCallBack.
                            ecWebView.putPriceCallIdMap(ec_price_mode, nCallId);
                        }
                        EcWebViewClient.this.onDealPriceCallBack(ec_price_mode, nCallId, pageInterfaceName, paramMap);
                    }
                });
            } else if (url.startsWith("tel:")) {
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call; the activity is started from the view's own context.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                ecWebView.getContext().startActivity(intent);
            } else {
                // The price callback gets the first choice: a true answer means it took the URL.
                bIsOverrideCall = false;
                if (ecWebView.getEcWebPriceCallBack() != null) {
                    bIsOverrideCall = ecWebView.getEcWebPriceCallBack().shouldOverrideUrlLoading(view, url);
                }

                // If nothing took the URL, the view loads it through its own loadUrl and true is
                // still returned, so the WebView's default navigation never runs. For example, a
                // plain https page with no price callback set ends up here.
                if (!bIsOverrideCall) {
                    ecWebView.loadUrl(url);
                    bIsOverrideCall = true;
                }
            }

        } else {
            bIsOverrideCall = super.shouldOverrideUrlLoading(view, url);
        }

        return bIsOverrideCall;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (ecWebView != null) {
            if (ecWebView.getEcWebViewProgressListener() != null) {
                ecWebView.getEcWebViewProgressListener().onPageStartProgress();
            }
        }
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (ecWebView != null) {
            // When the view asks for it, every finished load scrolls back to the origin before the
            // progress listener hears the stop.
            if (ecWebView.isNeedScrollToTop()) {
                ecWebView.scrollTo(0, 0);
            }
            if (ecWebView.getEcWebViewProgressListener() != null) {
                ecWebView.getEcWebViewProgressListener().onPageStopProgress();
            }
        }
        super.onPageFinished(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        if (ecWebView != null) {
            ecWebView.stopLoading();
            ecWebView.getSettings().setDefaultTextEncodingName("utf-8");
            ecWebView.loadDataWithBaseURL("file:///android_asset/", EcErrorUtil.errorHtml(String.format("%s(%d)", description, errorCode), failingUrl), "text/html", "UTF-8", "");

            // The base handler runs only when no error listener is registered.
            if (ecWebView.getEcWebViewErrorListener() != null) {
                ecWebView.getEcWebViewErrorListener().loadError(errorCode, description, failingUrl);
            } else {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

        } else {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

        // The error listener decides whether to proceed; otherwise the default handling cancels the load
        if (ecWebView != null) {
            if (ecWebView.getEcWebViewErrorListener() != null) {
                ecWebView.getEcWebViewErrorListener().sslError(handler, error);
            } else {
                super.onReceivedSslError(view, handler, error);
            }
        } else {
            super.onReceivedSslError(view, handler, error);
        }
    }

    @Override
    public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
        if (ecWebView != null) {
            if (ecWebView.getEcWebViewClientListener() != null) {
                // The listener's answer is returned as is; true keeps the key event from the
                // WebView.
                return ecWebView.getEcWebViewClientListener().overrideKeyEvent(event);
            } else {
                return super.shouldOverrideKeyEvent(view, event);
            }
        } else {
            return super.shouldOverrideKeyEvent(view, event);
        }
    }

    /**
     * Dispatches one parsed price request by mode. The data, loading and open/close branches
     * answer the page directly through loadPriceExcCallBack. The photo, date, address, trigger and
     * default branches leave the answer to the view's price callback, except that a missing
     * required parameter is answered with an error message.
     */
    private void onDealPriceCallBack(EcPriceMode ec_price_mode, int nCallId, String pageInterfaceName, Map<String, Object> paramMap) {
        switch (ec_price_mode) {
            case Price_PutData: {
                // Each key/value pair is persisted through EcWebConfig; values must be Strings for
                // the cast to succeed.
                for (Map.Entry<String, Object> entry : paramMap.entrySet()) {
                    EcWebConfig.put(ecWebView.getContext(), entry.getKey(), (String) entry.getValue());
                }
                if (ecWebView != null) {
                    ecWebView.loadPriceExcCallBack(ec_price_mode, 0, "success", "");
                }
            }
            break;

            case Price_GetData: {
                // Collects the stored values for the requested keys into a comma-separated list
                String jsonData = "";
                for (Map.Entry<String, Object> entry : paramMap.entrySet()) {
                    // The map's values, not its keys, name the stored entries to read; for
                    // example, {"k":"token"} looks up "token".
                    String value = (String) entry.getValue();

                    value = EcWebConfig.get(ecWebView.getContext(), value);
                    // A missing or empty stored value is asked of the price callback, which
                    // receives the whole parameter map; only a String answer replaces the value.
                    if (value == null || value.length() == 0) {
                        if (ecWebView.getEcWebPriceCallBack() != null) {
                            Object object = ecWebView.getEcWebPriceCallBack().onWebPriceCallBack(ec_price_mode, nCallId, pageInterfaceName, paramMap);
                            if (object != null && object instanceof String) {
                                value = (String) object;
                            }
                        }
                    }

                    // An empty value is sent as the quoted empty string so the generated script
                    // stays well formed.
                    if (value == "") {
                        value = "\"\"";
                    } else {
                        // Text that parses as JSON is passed unquoted; anything else is escaped
                        // with escapeJs and wrapped in quotes. For example, {"a":1} stays as it is
                        // and abc becomes "abc".
                        try {
                            // a JSON array (the db_ lists) goes to the page as it is, like an object
                            if (value.startsWith("[")) {
                                new JSONArray(value);
                            } else {
                                new JSONObject(value);
                            }
                        } catch (JSONException e) {
                            value = String.format("\"%s\"", EcWebView.escapeJs(value));
                        }
                    }

                    // Each entry adds "value:" plus the value and a comma, so two entries give
                    // value:{"a":1},value:"abc" once the trailing comma is cut.
                    jsonData += "value:" + value + ",";
                }

                // With an empty map nothing was appended, so an empty string is sent.
                if (jsonData.endsWith(",")) {
                    jsonData = jsonData.substring(0, jsonData.length() - 1);
                }

                if (ecWebView != null) {
                    ecWebView.loadPriceExcCallBack(ec_price_mode, 0, "success", jsonData);
                }
            }
            break;

            // The progress listener is given 0 to show the loading indicator; the hide branch
            // below passes 100.
            case Price_ShowLoading: {
                if (ecWebView.getEcWebViewProgressListener() != null) {
                    ecWebView.getEcWebViewProgressListener().onShowLoading(0);
                }
                if (ecWebView != null) {
                    ecWebView.loadPriceExcCallBack(ec_price_mode, -1, "success", "");
                }
            }
            break;

            case Price_HideLoading: {
                if (ecWebView.getEcWebViewProgressListener() != null) {
                    ecWebView.getEcWebViewProgressListener().onShowLoading(100);
                }
                if (ecWebView != null) {
                    ecWebView.loadPriceExcCallBack(ec_price_mode, -1, "success", "");
                }
            }
            break;

            // Both modes are forwarded to the price callback and then acknowledged with "success"
            // at once, whatever the callback does.
            case Price_OpenWeb:
            case Price_CloseWeb: {
                if (ecWebView.getEcWebPriceCallBack() != null) {
                    ecWebView.getEcWebPriceCallBack().onWebPriceCallBack(ec_price_mode, nCallId, pageInterfaceName, paramMap);
                }
                if (ecWebView != null) {
                    ecWebView.loadPriceExcCallBack(ec_price_mode, -1, "success", "");
                }
            }
            break;

            // A "type" parameter is required. The values all, camera and album select a specific
            // photo mode, and any other value keeps Price_GetPhoto.
            case Price_GetPhoto: {
                Object object = paramMap.get("type");
                if (object == null) {
                    ecWebView.loadPriceExcCallBack(ec_price_mode, -1, "type is null", "");
                } else {
                    String type = (String) object;
                    if (type.equals("all")) {
                        ec_price_mode = EcPriceMode.Price_GetPhoto_All;
                    } else if (type.equals("camera")) {
                        ec_price_mode = EcPriceMode.Price_GetPhoto_Camera;
                    } else if (type.equals("album")) {
                        ec_price_mode = EcPriceMode.Price_GetPhoto_Album;
                    }

                    if (ecWebView.getEcWebPriceCallBack() != null) {
                        ecWebView.getEcWebPriceCallBack().onWebPriceCallBack(ec_price_mode, nCallId, pageInterfaceName, paramMap);
                    }
                }
            }
            break;

            case Price_GetDate: {
                // A "format" parameter is required; when present, the request goes unchanged to
                // the price callback.
                Object object = paramMap.get("format");
                if (object == null) {
                    ecWebView.loadPriceExcCallBack(ec_price_mode, -1, "format is null", "");
                } else {
                    if (ecWebView.getEcWebPriceCallBack() != null) {
                        ecWebView.getEcWebPriceCallBack().onWebPriceCallBack(ec_price_mode, nCallId, pageInterfaceName, paramMap);
                    }
                }
            }
            break;

            case Price_GetAddr: {
                // The type is read through toString, so a number or a numeric string both work.
                // For example, "2" selects Price_GetAddr_City, and a missing type (-1) or any
                // value other than 1–3 selects Price_GetAddr.
                int type = -1;
                Object object = paramMap.get("type");
                if (object != null) {
                    type = Integer.valueOf(object.toString());
                }

                if (type == 1) {
                    ec_price_mode = EcPriceMode.Price_GetAddr_Province;
                } else if (type == 2) {
                    ec_price_mode = EcPriceMode.Price_GetAddr_City;
                } else if (type == 3) {
                    ec_price_mode = EcPriceMode.Price_GetAddr_Area;
                } else {
                    ec_price_mode = EcPriceMode.Price_GetAddr;
                }

                if (ecWebView.getEcWebPriceCallBack() != null) {
                    ecWebView.getEcWebPriceCallBack().onWebPriceCallBack(ec_price_mode, nCallId, pageInterfaceName, paramMap);
                }
            }
            break;

            case Price_Trigger: {
                // The event name becomes the interface name and is removed from the map, so the
                // callback receives only the event's own parameters.
                Object object = paramMap.get("eventName");
                if (object == null) {
                    ecWebView.loadPriceExcCallBack(ec_price_mode, -1, "type is null", "");
                } else {
                    pageInterfaceName = (String) object;
                    paramMap.remove("eventName");

                    if (ecWebView.getEcWebPriceCallBack() != null) {
                        ecWebView.getEcWebPriceCallBack().onWebPriceCallBack(ec_price_mode, nCallId, pageInterfaceName, paramMap);
                    }
                }
            }
            break;

            default: {
                // Any other mode goes unchanged to the price callback, and no answer is sent from
                // here.
                if (ecWebView.getEcWebPriceCallBack() != null) {
                    ecWebView.getEcWebPriceCallBack().onWebPriceCallBack(ec_price_mode, nCallId, pageInterfaceName, paramMap);
                }
            }
            break;
        }
    }

    /**
     * Android calls this off the UI thread for each resource request. The steps are an optional
     * cache copy, then an optional replacement from the client listener, then the base handler.
     */
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        WebResourceResponse webResourceResponse = null;
        // For an EcWebView, a URL under the cache root that needs a cached copy has its asset
        // source copied to the cache destination before the request continues.
        if (view instanceof EcWebView) {
            String cacheRootUrl = EcWebCacheUtil.getCacheRootUrl();
            boolean bneedscache = EcWebCacheUtil.needsCacheCopy(url, cacheRootUrl);
            if (bneedscache) {
                String strassetfile = EcWebCacheUtil.getSourceFileNameFromCacheUrl(url, cacheRootUrl);
                String strcachefile = EcWebCacheUtil.getDestFileNameFromCacheUrl(url);
                EcWebCacheUtil.copyFile(view.getContext(), strassetfile, strcachefile);
            }
        }

        if (ecWebView != null) {
            if (ecWebView.getEcWebViewClientListener() != null) {
                try {
                    // The listener sees the decoded URL, so %20 arrives as a space; if decoding
                    // fails, the encoded URL is kept.
                    url = URLDecoder.decode(url, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // The listener may return a ready response, a replacement address as a String, or
                // null to leave the request alone.
                Object object = ecWebView.getEcWebViewClientListener().loadResourse(url);
                if (object != null) {
                    if (object instanceof WebResourceResponse) {
                        webResourceResponse = (WebResourceResponse) object;
                    } else if (object instanceof String) {
                        url = (String) object;
                        // the base method answers null, so the resource is read from the new address here
                        try {
                            URLConnection connection = new URL(url).openConnection();
                            String mimeType = connection.getContentType();
                            // Only the media type before any ';' is kept: "text/html;
                            // charset=utf-8" becomes "text/html". The encoding is left null, and
                            // an IOException leaves the response null so the fallback below
                            // applies.
                            webResourceResponse = new WebResourceResponse(mimeType == null ? null : mimeType.split(";")[0].trim(),
                                    null, connection.getInputStream());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                if (webResourceResponse == null) {
                    webResourceResponse = super.shouldInterceptRequest(view, url);
                }
            }
        }

        if (webResourceResponse == null) {
            webResourceResponse = super.shouldInterceptRequest(view, url);
        }

        return webResourceResponse;
    }

    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        // The base update runs first; clearing afterwards empties the back list once the current
        // URL has been recorded.
        super.doUpdateVisitedHistory(view, url, isReload);

        if (isNeedClearHistory()) {
            setNeedClearHistory(false);
            view.clearHistory();
        }
    }

    public boolean isNeedClearHistory() {
        return needClearHistory;
    }

    /**
     * Set this before a load. The flag is consumed by the next visited-history update, not by a
     * specific page.
     */
    public void setNeedClearHistory(boolean needClearHistory) {
        this.needClearHistory = needClearHistory;
    }
}
