/*
 * Keeps one behind view at child index 0, one above view on top of it, and a single menuShowing
 * flag. applyState turns that flag into the behind view's visibility and the above view's
 * horizontal offset. showMenu, showContent, toggle, setContent and onSizeChanged all route through
 * applyState, so the offset follows the current width.
 */
package com.briribex.common.slidingmenu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A plain sliding menu: the menu view lies behind, the content view above it. Showing the menu
 * moves the content aside by the behind width (80 % of the menu's width), showing the content
 * moves it back.
 */
public class EcSlidingMenu extends FrameLayout {

    private View behindView;
    private View aboveView;
    private boolean menuShowing = false;

    public EcSlidingMenu(Context context) {
        super(context);
    }

    public void setMenu(View view, ViewGroup.LayoutParams params) {
        if (behindView != null) {
            removeView(behindView);
        }
        behindView = view;
        // Index 0 keeps the menu beneath the content whichever of the two setters runs first.
        addView(view, 0, params);
    }

    public View getMenu() {
        return behindView;
    }

    public void setContent(View view, ViewGroup.LayoutParams params) {
        if (aboveView != null) {
            removeView(aboveView);
        }
        aboveView = view;
        // Added last so it draws over the menu; applyState then gives it the current offset
        // straight away.
        addView(view, params);
        applyState();
    }

    public View getContent() {
        return aboveView;
    }

    public boolean isMenuShowing() {
        return menuShowing;
    }

    public void showMenu() {
        menuShowing = true;
        applyState();
    }

    public void showContent() {
        menuShowing = false;
        applyState();
    }

    public void toggle() {
        if (menuShowing) {
            showContent();
        } else {
            showMenu();
        }
    }

    private int getBehindWidth() {
        // Integer math: a 1080-pixel-wide view gives 1080 * 4 / 5 = 864. Before the first layout
        // getWidth() is 0, so the offset stays 0 until onSizeChanged runs.
        return getWidth() * 4 / 5;
    }

    private void applyState() {
        if (behindView != null) {
            behindView.setVisibility(menuShowing ? View.VISIBLE : View.INVISIBLE);
        }
        if (aboveView != null) {
            aboveView.setTranslationX(menuShowing ? getBehindWidth() : 0);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Recomputes the offset from the new width, for example after a rotation while the menu
        // shows.
        applyState();
    }
}
