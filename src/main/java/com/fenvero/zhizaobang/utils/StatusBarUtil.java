package com.fenvero.zhizaobang.utils;

import android.os.Build;
import android.view.View;
import android.view.Window;

/**
 * Status bar helpers.
 */
public class StatusBarUtil {

    /**
     * Dark status bar icons on a light status bar, where the platform has them (API 23 and up).
     */
    public static void setStatusBarLightMode(Window window) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = window.getDecorView();
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
