/* Stand-in for the Weibo SDK (no registry serves it): a phone without Weibo unless a test says otherwise. */
package com.sina.weibo.sdk.api.share;

/** Receivers of Weibo's messages. */
public interface IWeiboHandler {
    interface Response {
        void onResponse(BaseResponse baseResp);
    }
}
