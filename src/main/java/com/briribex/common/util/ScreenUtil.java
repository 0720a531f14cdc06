package com.briribex.common.util;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Screen sizes from the display's metrics, so callers need no Context.
 */
public class ScreenUtil {

    /** The screen's shorter side in pixels (the width of the bottom popups). */
    public static int screenMin = Math.min(metrics().widthPixels, metrics().heightPixels);

    private static DisplayMetrics metrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    /** dp to whole pixels, rounded. */
    public static int dip2px(float dpValue) {
        return (int) (dpValue * metrics().density + 0.5f);
    }

    public static int getDisplayWidth() {
        return metrics().widthPixels;
    }
}
