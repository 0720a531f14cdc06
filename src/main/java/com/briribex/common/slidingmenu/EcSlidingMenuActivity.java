/*
 * Base activity whose sliding-menu support is switched on or off by the subclass's isSlidingMenu()
 * answer. When it is true, onCreate builds an EcSlidingActivityHelper, and the lifecycle
 * callbacks, content and behind views, menu commands, view lookups and key-up events are forwarded
 * to it. When it is false, each override either falls back to the plain FragmentActivity behaviour
 * or does nothing. isSlidingMenu() must give the same answer for the activity's whole life,
 * because the helper exists only if it was true during onCreate. Subclasses also implement
 * DealData to handle a Response.
 */
package com.briribex.common.slidingmenu;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.briribex.common.conn.Response;

public abstract class EcSlidingMenuActivity extends FragmentActivity implements EcSlidingActivityBase {

    /**
     * Stays null unless isSlidingMenu() was true in onCreate, which is why every use below is
     * guarded by the same check.
     */
    private EcSlidingActivityHelper mHelper;

    /**
     * 处理返回的数据。
     *
     */
    public abstract void DealData(Response response);

    /**
     * 是否使用滑动菜单。
     *
     */
    public abstract boolean isSlidingMenu();

    /*
     * (non-Javadoc)
     *
     * @see android.support.v4.app.FragmentActivity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The helper is created only after super.onCreate, so subclasses must call super.onCreate
        // before setContentView or setBehindContentView; those calls route into mHelper.
        if (isSlidingMenu()) {
            mHelper = new EcSlidingActivityHelper(this);
            mHelper.onCreate(savedInstanceState);
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onPostCreate(android.os.Bundle)
     */
    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        if (isSlidingMenu()) {
            // This runs after onCreate has finished, so views the subclass registered in its own
            // onCreate are already known to the helper when it is forwarded here.
            mHelper.onPostCreate(savedInstanceState);
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#findViewById(int)
     */
    @Override
    public View findViewById(int id) {
        // The window's own hierarchy is searched first; views that only the helper holds, such as
        // the behind menu, are found only through the fallback below.
        View v = super.findViewById(id);
        if (v != null) {
            return v;
        }

        if (isSlidingMenu()) {
            return mHelper.findViewById(id);
        }
        else {
            return null;
        }
    }



    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onSaveInstanceState(android.os.Bundle)
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The helper's state is written into the same Bundle after the framework's own state, and
        // the helper receives that Bundle again in onCreate and onPostCreate.
        if (isSlidingMenu()) {
            mHelper.onSaveInstanceState(outState);
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#setContentView(int)
     */
    @Override
    public void setContentView(int id) {
        if (isSlidingMenu()) {
            // Inflating with a null parent drops the root's XML layout params; the View overload
            // then supplies MATCH_PARENT in both directions. This chain ends in the three-argument
            // overload, which registers the view with the helper.
            setContentView(getLayoutInflater().inflate(id, null));
        }
        else {
            super.setContentView(id);
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#setContentView(android.view.View)
     */
    @Override
    public void setContentView(View v) {
        if (isSlidingMenu()) {
            setContentView(v, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        else {
            super.setContentView(v);
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#setContentView(android.view.View,
     * android.view.ViewGroup.LayoutParams)
     */
    @Override
    public void setContentView(View v, ViewGroup.LayoutParams params) {
        // super is called in both modes so the window always shows the content; in sliding mode
        // the same view and params are then handed to the helper as the above view.
        super.setContentView(v, params);
        if (isSlidingMenu()) {
            mHelper.registerAboveContentView(v, params);
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see com.briribex.common.slidingmenu.EcSlidingActivityBase#setBehindContentView(int)
     */
    @Override
    public void setBehindContentView(int id) {
        // Without a sliding menu, all three behind-view overloads do nothing, so the menu layout
        // is never inflated.
        if (isSlidingMenu()) {
            setBehindContentView(getLayoutInflater().inflate(id, null));
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see com.briribex.common.slidingmenu.EcSlidingActivityBase#setBehindContentView(android.view
     * .View)
     */
    @Override
    public void setBehindContentView(View v) {
        if (isSlidingMenu()) {
            setBehindContentView(v, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see com.briribex.common.slidingmenu.EcSlidingActivityBase#setBehindContentView(android.view
     * .View, android.view.ViewGroup.LayoutParams)
     */
    @Override
    public void setBehindContentView(View v, ViewGroup.LayoutParams params) {
        if (isSlidingMenu()) {
            mHelper.setBehindContentView(v, params);
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see com.briribex.common.slidingmenu.EcSlidingActivityBase#getSlidingMenu()
     */
    @Override
    public EcSlidingMenu getSlidingMenu() {
        // Returns null when the sliding menu is off, so callers must check for null before using
        // the menu.
        return isSlidingMenu() ? mHelper.getSlidingMenu() : null;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.briribex.common.slidingmenu.EcSlidingActivityBase#toggle()
     */
    @Override
    public void toggle() {
        if (isSlidingMenu()) {
            mHelper.toggle();
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see com.briribex.common.slidingmenu.EcSlidingActivityBase#showContent()
     */
    @Override
    public void showContent() {
        if (isSlidingMenu()) {
            mHelper.showContent();
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see com.briribex.common.slidingmenu.EcSlidingActivityBase#showMenu()
     */
    @Override
    public void showMenu() {
        if (isSlidingMenu()) {
            mHelper.showMenu();
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see com.briribex.common.slidingmenu.EcSlidingActivityBase#showSecondaryMenu()
     */
    @Override
    public void showSecondaryMenu() {
        if (isSlidingMenu()) {
            mHelper.showSecondaryMenu();
        }
    }




    /*
     * (non-Javadoc)
     *
     * @see com.briribex.common.slidingmenu.EcSlidingActivityBase#setSlidingActionBarEnabled(boolean)
     */
    @Override
    public void setSlidingActionBarEnabled(boolean b) {
        if (isSlidingMenu()) {
            mHelper.setSlidingActionBarEnabled(b);
        }
    }



    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onKeyUp(int, android.view.KeyEvent)
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (isSlidingMenu()) {
            // The helper gets the key first; if it reports the event as handled, normal Activity
            // handling is skipped, otherwise the event falls through to super.
            boolean b = mHelper.onKeyUp(keyCode, event);
            if (b) {
                return b;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

}
