package com.briribex.org.widget.webview.price;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class EcWebEntity {
    private static final String protocol = "price://";
    public static boolean isPriceProtocol(String url) {
        if (url == null)
            return false;
        return url.startsWith(protocol);
    }

    public static void dealPrice(String url, EcPriceDealCallBack ecPriceDealCallBack) {
        String tmpUrl = url.substring(protocol.length());
        // The URL must have a '/' after the type; without one, indexOf returns -1 and substring
        // throws StringIndexOutOfBoundsException.
        int nSpritIndex =  tmpUrl.indexOf("/");
        String type = tmpUrl.substring(0, nSpritIndex);
        // Stays -1 when the query has no callid or an empty one.
        int callid = -1;

        EcPriceMode priceMode=null;
        if (type.equals("putData")) {
            priceMode = EcPriceMode.Price_PutData;
        } else if (type.equals("getData")) {
            priceMode = EcPriceMode.Price_GetData;
        } else if (type.equals("getPhoto")) {
            priceMode = EcPriceMode.Price_GetPhoto;
        } else if (type.equals("closeWeb")) {
            priceMode = EcPriceMode.Price_CloseWeb;
        } else if (type.equals("openWeb")) {
            priceMode = EcPriceMode.Price_OpenWeb;
        } else if (type.equals("showloading")) {
            priceMode = EcPriceMode.Price_ShowLoading;
        } else if (type.equals("hideloading")) {
            priceMode = EcPriceMode.Price_HideLoading;
        } else if (type.equals("getDate")) {
            priceMode = EcPriceMode.Price_GetDate;
        } else if (type.equals("getAddr")) {
            priceMode = EcPriceMode.Price_GetAddr;
        }  else if (type.equals("trigger")) {
            priceMode = EcPriceMode.Price_Trigger;
        }
        else if (type.equals("trigger")) {
            priceMode = EcPriceMode.Price_Trigger;
        }
        else if (type.equals("callRichEditor")) {
            priceMode = EcPriceMode.Price_CallRichEditor;
        }
        else if (type.equals("closeRichEditor")) {
            priceMode = EcPriceMode.Price_CloseRichEditor;
        }
        else if (type.equals("callIMKaiXin")) {
            priceMode = EcPriceMode.Price_CallIMKaiXin;
        }
        else if (type.equals("call3thLogin")) {
            priceMode = EcPriceMode.Price_Call3thLogin;
        }
        else if (type.equals("toPay")) {
            priceMode = EcPriceMode.Price_ToPay;
        }
        else if (type.equals("callPhotoGallery")) {
            priceMode = EcPriceMode.Price_CallPhotoGallery;
        }
        else if (type.equals("callAppPwdLock")) {
            priceMode = EcPriceMode.Price_CallAppPwdLock;
        }
        else if (type.equals("openWindow")) {
            priceMode = EcPriceMode.Price_OpenWindow;
        }
        else if (type.equals("loadUrl")) {
            priceMode = EcPriceMode.Price_LoadUrl;
        }
        else if (type.equals("shareContent")) {
            priceMode = EcPriceMode.Price_ShareContent;
        }
        else if (type.equals("checkAppVersion")) {
            priceMode = EcPriceMode.Price_CheckAppVersion;
        }
        else if (type.equals("httpGet")) {
            priceMode = EcPriceMode.Price_HttpGet;
        }
        else if (type.equals("httpPost")) {
            priceMode = EcPriceMode.Price_HttpPost;
        }
        else if (type.equals("replaceWeb")) {
            priceMode = EcPriceMode.Price_ReplaceWeb;
        }
        else {
            // A type that is not recognised, including one that differs only in case, falls back
            // to Price_Default, and the raw type string still reaches the callback as eventType.
            priceMode = EcPriceMode.Price_Default;
        }

        // The '?' is searched for in the whole remainder after the prefix, so everything after the
        // first '?' is treated as the query.
        int nQueMarkIndex = tmpUrl.indexOf("?");

        Map<String, Object> paramMap = new HashMap<String, Object>();
        if (nQueMarkIndex >= 0) {
            String params = tmpUrl.substring(nQueMarkIndex + 1);
            String[] paramArray = params.split("&");

            for (String item : paramArray) {
                // Pre-filled so that an item without '=' gets an empty value: 'flag' becomes flag
                // -> "".
                String[] keyValues = {"", ""};
                // The limit of 2 keeps any later '=' inside the value: 'a=b=c' gives a -> 'b=c'.
                String[] tmpValues = item.split("=", 2);
                if (tmpValues != null) {
                    System.arraycopy(tmpValues, 0, keyValues, 0, tmpValues.length);
                    try {
                        String key = URLDecoder.decode(keyValues[0], "UTF-8");
                        String value = URLDecoder.decode(keyValues[1], "UTF-8");
                        // Values are decoded twice, so a double-encoded value resolves fully. For
                        // example, %2520 becomes %20 and then a space. A singly encoded literal
                        // percent (%25) leaves a bare '%' after the first decode and keeps it.
                        try {
                            value = URLDecoder.decode(value, "UTF-8");
                        } catch (IllegalArgumentException e) {
                        }
                        // A repeated key keeps its last value.
                        paramMap.put(key, value);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // The callid must be decimal: '7' gives 7, while a non-numeric value makes Integer.valueOf
        // throw NumberFormatException out of dealPrice.
        String callidStr = (String) paramMap.get("callid");
        if (callidStr != null && callidStr.length() > 0)
            callid = Integer.valueOf(callidStr);
        switch (priceMode) {
        case Price_PutData:
            Map<String, Object> tmpParamMap = new HashMap<String, Object>();
            String key = (String) paramMap.get("key");
            String value = (String) paramMap.get("value");
            tmpParamMap.put(key, value);

            if (ecPriceDealCallBack != null)
                ecPriceDealCallBack.onPriceCallBack(priceMode, callid, type, tmpParamMap);

            break;
        // Get passes only the requested key name, stored under 'key', and leaves callid and all
        // other parameters out of the map.
        case Price_GetData:
            tmpParamMap = new HashMap<String, Object>();
            tmpParamMap.put("key", paramMap.get("key"));
            if (ecPriceDealCallBack != null)
                ecPriceDealCallBack.onPriceCallBack(priceMode, callid, type, tmpParamMap);
            break;
        // Every other mode, Price_Default included, gets the full decoded map with the callid
        // entry still in it.
        default:
            if (ecPriceDealCallBack != null)
                ecPriceDealCallBack.onPriceCallBack(priceMode, callid, type, paramMap);
            break;
        }
    }
}
