/* Stand-in for the QQ SDK (no registry serves it): a phone without QQ unless a test says otherwise. */
package com.tencent.tauth;

/** The outcome of a QQ call. */
public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
