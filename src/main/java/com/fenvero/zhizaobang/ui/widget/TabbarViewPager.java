/*
 * A ViewPager whose swipe test defers to a flag for EcWebView children. When canHorScroll is true
 * the pager treats that web view as able to scroll and leaves the horizontal drag to it; when
 * false the pager may page instead. All other views get the normal ViewPager check.
 */
package com.fenvero.zhizaobang.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.briribex.org.widget.webview.EcWebView;

public class TabbarViewPager extends ViewPager {

    private boolean canHorScroll;

    public TabbarViewPager(Context context) {
        super(context);
    }

    public TabbarViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {


        boolean can = false;
        // The class is matched by its exact name, so subclasses of EcWebView get the normal check.
        if(v.getClass().getName().equals("com.briribex.org.widget.webview.EcWebView")) {
            System.out.println("TabbarViewPager : " + v.getClass().getName() + " checkV : " +checkV + " dx : " + dx + " x : " + x + " y : " + y +
                    " canHor : " + ((EcWebView)v).canScrollHorizontally(-dx) );
            can = isCanHorScroll();
        } else {
            can = super.canScroll(v, checkV, dx, x, y);
        }
        return can;
    }

    public boolean isCanHorScroll() {
        return canHorScroll;
    }

    public void setCanHorScroll(boolean canHorScroll) {
        this.canHorScroll = canHorScroll;
    }
}
