package com.briribex.common.slidingmenu;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Puts an activity's content into an EcSlidingMenu: the activity registers its content (above)
 * and its menu (behind); after onCreate the content's place on screen is taken by the menu
 * holding both. The open state survives a saved instance state, and Back closes an open menu.
 */
public class EcSlidingActivityHelper {

    private static final String KEY_MENU_OPEN = "EcSlidingActivityHelper.menuOpen";

    private Activity activity;
    private EcSlidingMenu slidingMenu;
    private View aboveView;
    private ViewGroup.LayoutParams aboveParams;
    private View behindView;
    private boolean slidingActionBarEnabled = false;
    private boolean menuOpenOnCreate = false;

    public EcSlidingActivityHelper(Activity activity) {
        this.activity = activity;
    }

    public void onCreate(Bundle savedInstanceState) {
        slidingMenu = new EcSlidingMenu(activity);
        if (savedInstanceState != null) {
            menuOpenOnCreate = savedInstanceState.getBoolean(KEY_MENU_OPEN, false);
        }
    }

    /**
     * With the action bar sliding, the window's whole decor content moves; otherwise only the
     * activity's content view.
     */
    public void onPostCreate(Bundle savedInstanceState) {
        View moved = slidingActionBarEnabled
                ? ((ViewGroup) activity.getWindow().getDecorView()).getChildAt(0) : aboveView;
        if (moved == null || behindView == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) moved.getParent();
        ViewGroup.LayoutParams params = moved.getLayoutParams() != null ? moved.getLayoutParams() : aboveParams;
        if (parent != null) {
            parent.removeView(moved);
        }
        slidingMenu.setContent(moved, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (parent != null) {
            parent.addView(slidingMenu, params);
        }
        if (menuOpenOnCreate) {
            slidingMenu.showMenu();
        }
    }

    public View findViewById(int id) {
        return behindView != null ? behindView.findViewById(id) : null;
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(KEY_MENU_OPEN, slidingMenu.isMenuShowing());
    }

    public void registerAboveContentView(View v, ViewGroup.LayoutParams params) {
        aboveView = v;
        aboveParams = params;
    }

    public void setBehindContentView(View v, ViewGroup.LayoutParams params) {
        behindView = v;
        slidingMenu.setMenu(v, params);
    }

    public EcSlidingMenu getSlidingMenu() {
        return slidingMenu;
    }

    public void toggle() {
        slidingMenu.toggle();
    }

    public void showContent() {
        slidingMenu.showContent();
    }

    public void showMenu() {
        slidingMenu.showMenu();
    }

    /** There is one menu only; it is the one shown. */
    public void showSecondaryMenu() {
        slidingMenu.showMenu();
    }

    public void setSlidingActionBarEnabled(boolean b) {
        slidingActionBarEnabled = b;
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && slidingMenu.isMenuShowing()) {
            slidingMenu.showContent();
            return true;
        }
        return false;
    }
}
