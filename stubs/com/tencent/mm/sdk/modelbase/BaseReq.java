/* Stand-in for the WeChat SDK (no registry serves it): a phone without WeChat unless a test says otherwise. */
package com.tencent.mm.sdk.modelbase;

/** A request to WeChat; getType tells its kind (1 sign-in, 2 share). */
public abstract class BaseReq {
    public String transaction;

    public abstract int getType();
}
