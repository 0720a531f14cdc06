/* Stand-in for the WeChat SDK (no registry serves it): a phone without WeChat unless a test says otherwise. */
package com.tencent.mm.sdk.modelbase;

/** WeChat's answer to a request: its kind and an error code (ErrCode). */
public abstract class BaseResp {
    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
        int ERR_AUTH_DENIED = -4;
    }

    public int errCode;

    public abstract int getType();
}
