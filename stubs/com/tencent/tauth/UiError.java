/* Stand-in for the QQ SDK (no registry serves it): a phone without QQ unless a test says otherwise. */
package com.tencent.tauth;

/** Why a QQ call failed. */
public class UiError {
    public int errorCode;
    public String errorMessage;

    public UiError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
