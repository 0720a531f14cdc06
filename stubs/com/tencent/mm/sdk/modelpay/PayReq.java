/* Stand-in for the WeChat SDK (no registry serves it): a phone without WeChat unless a test says otherwise. */
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

/** A WeChat Pay order sent to WeChat (the app's weChatPay); WeChat answers it with type 5. */
public class PayReq extends BaseReq {
    public static final int TYPE = 5;

    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;

    @Override
    public int getType() {
        return TYPE;
    }
}
