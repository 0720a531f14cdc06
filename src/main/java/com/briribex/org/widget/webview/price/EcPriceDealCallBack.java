package com.briribex.org.widget.webview.price;

import java.util.Map;

public interface EcPriceDealCallBack {
    /**
     * callid is -1 when the URL carries no callid parameter or an empty one.
     */
    public void onPriceCallBack( EcPriceMode callMode, int callid, String eventType, Map<String,Object> callParam);
}
