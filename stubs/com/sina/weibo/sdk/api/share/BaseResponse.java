/* Stand-in for the Weibo SDK (no registry serves it): a phone without Weibo unless a test says otherwise. */
package com.sina.weibo.sdk.api.share;

/**
 * Weibo's answer to a share: errCode 0 done, 1 cancelled, 2 failed. It comes back to the app in
 * an intent whose extra EXTRA_ERRCODE holds the code.
 */
public class BaseResponse {
    public static final String EXTRA_ERRCODE = "_weibo_resp_errcode";

    public int errCode;
}
