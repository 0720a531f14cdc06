/* Stand-in for the QQ SDK (no registry serves it): a phone without QQ unless a test says otherwise. */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's link to QQ. QQ counts as not installed: a share fails at once with an error and
 * nothing is sent. A test may call setQQInstalled(true); shares are then kept in sharedParams
 * and wait for QQ's answer.
 */
public class Tencent {

    private static boolean qqInstalled = false;
    /** The share parameters handed over while QQ counts as installed, oldest first. */
    public static final List<Bundle> sharedParams = new ArrayList<Bundle>();

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static void setQQInstalled(boolean installed) {
        qqInstalled = installed;
    }

    /** Null without an app id. */
    public static Tencent createInstance(String appId, Context context) {
        if (appId == null || appId.length() == 0) {
            return null;
        }
        return new Tencent(appId);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        if (!qqInstalled) {
            if (listener != null) {
                listener.onError(new UiError(-1, "QQ is not installed"));
            }
            return;
        }
        synchronized (sharedParams) {
            sharedParams.add(params);
        }
    }
}
