/*
 * Tracks whether the soft keyboard is open for an Activity by listening to global layout passes on
 * the first child of the content frame. Each pass reads the visible window frame, and only when
 * its bottom edge has moved does it resize that child and notify the listener. The listener
 * receives the open or closed state and a height. init must run after the Activity's content view
 * exists, because it reads the content frame's first child.
 */
package com.fenvero.zhizaobang.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 键盘监听、隐藏、显示管理
 *
 */

public class EcKeyBoardUtils {

    /**
     * Overwritten by every getInstance call, which always builds a new object, so callers do not
     * share one instance.
     */
    private static EcKeyBoardUtils ecKeyBoardUtils;

    private Activity activity;

    private View mChildOfContent;
    /**
     * Bottom of the visible frame from the previous handled pass; it starts at 0, so the first
     * layout pass always counts as a change.
     */
    private int usableHeightPrevious;
    /**
     * Top of the visible frame, refreshed on each computeUsableHeight call, and subtracted once
     * when the keyboard closes after having been shown.
     */
    private int statusHeight = 0;
    private FrameLayout.LayoutParams frameLayoutParams;
    private OnKeyboardListener onKeyboardListener;// 软键盘打开关闭监听
    private boolean isShowKeyed = false;


    public EcKeyBoardUtils(Activity activity) {
        this.activity = activity;
    }


    public static EcKeyBoardUtils getInstance(Activity activity) {
        ecKeyBoardUtils = new EcKeyBoardUtils(activity);
        return ecKeyBoardUtils;
    }

    /**
     * 初始化软键盘开闭监听的工作，软键盘弹出后使布局根据键盘高度做响应调整。
     */
    public void init(OnKeyboardListener onKeyboardListener) {
        this.onKeyboardListener = onKeyboardListener;

        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        // Null if no content view has been set yet, which makes the next line throw.
        mChildOfContent = content.getChildAt(0);
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
        frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
    }


    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        int keyHeight = 0;
        int heightDifference = 0;
        if (usableHeightNow != usableHeightPrevious) {
            int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();

            heightDifference = usableHeightSansKeyboard - usableHeightNow;

            // The keyboard counts as shown when more than a quarter of the root height is hidden;
            // for example, a root of 1920 with a visible bottom of 1100 gives 820, which is more
            // than 480.
            boolean isShow = (heightDifference > (usableHeightSansKeyboard / 4)) ? true : false;// 是否显示软键盘
            if (isShow) {
                isShowKeyed = true;
                // This equals usableHeightNow, so the child is shrunk to the visible bottom (1100
                // in the example), and that same value is reported as keyHeight.
                frameLayoutParams.height = usableHeightSansKeyboard - heightDifference;
                keyHeight = frameLayoutParams.height;
            } else {
                if (isShowKeyed) {//如果是获取焦点第一次弹出 顶部工具栏闪了下，高度不正确的问题
                    isShowKeyed = false;
                    // Only the first hidden pass after a shown one removes the status bar top from
                    // the restored height.
                    usableHeightSansKeyboard = usableHeightSansKeyboard - statusHeight;
                }

                frameLayoutParams.height = usableHeightSansKeyboard;
                keyHeight = 0;
            }


            mChildOfContent.setLayoutParams(frameLayoutParams);
            mChildOfContent.requestLayout();


            // This is stored after the resize, so a later pass with the same visible bottom is
            // ignored.
            usableHeightPrevious = usableHeightNow;

            if (onKeyboardListener != null) {
                onKeyboardListener.onEcKeyboard(mChildOfContent, isShow, keyHeight);
            }
        }
    }

    /**
     * Returns the bottom edge of the visible frame, measured from the top of the screen, rather
     * than its height, and records the top edge as a side effect.
     */
    private int computeUsableHeight() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        statusHeight = r.top;// statusBarHeight
        return r.bottom;
    }


    public interface OnKeyboardListener {

        //第三个参数是 软键盘 在屏幕上部的 高度
        void onEcKeyboard(View contentView, boolean isShow, int keyHeight);
    }
}
