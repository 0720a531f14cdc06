/*
 * Lets a LinearLayout add children either normally or through addViewInLayout, which adds them
 * without requesting a new layout pass. The useAddInLayout flag, false by default, picks the path
 * for addView and addEcView alike, so children added with the flag on appear only when some later
 * layout pass runs.
 */
package com.fenvero.zhizaobang.ui.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class EcLinearLayout extends LinearLayout {

    private boolean useAddInLayout =  false;

    public EcLinearLayout(Context context) {
        super(context);
    }

    public EcLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public EcLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected boolean addViewInLayout(View child, int index, ViewGroup.LayoutParams params)
    {
        return super.addViewInLayout(child, index, params);
    }

    @Override
    public void addView(View child) {
        if(isUseAddInLayout()){
            addEcView(child);
        } else {
            super.addView(child);
        }

    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if(isUseAddInLayout()) {
            // The boolean result of addViewInLayout is dropped, so a failed add goes unreported to
            // the caller.
            addViewInLayout(child, index, params);
        }else{
            super.addView(child, index, params);
        }
    }

    /**
     * Appends a child through whichever path the flag picks. With the flag off it goes to addView,
     * which then takes the normal super path because the flag is still false, so the two methods
     * never call each other in a loop.
     */
    public void addEcView(View child){
        if(isUseAddInLayout()){
            // Appends at the end, since the index is the current child count. A child without
            // layout params of its own gets the default ones, as addView gives it.
            ViewGroup.LayoutParams params = child.getLayoutParams();
            addViewInLayout(child, getChildCount(), params != null ? params : generateDefaultLayoutParams());
        }else{
            addView(child);
        }
    }

    public boolean isUseAddInLayout() {
        return useAddInLayout;
    }

    public void setUseAddInLayout(boolean useAddInLayout) {
        this.useAddInLayout = useAddInLayout;
    }
}
