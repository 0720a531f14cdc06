package com.briribex.common.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * The popup the pickers and the photo chooser slide up from the bottom. It is focusable and touch
 * modal, so a press outside its content reaches the touch listener as a down event with a
 * negative y; the back key dismisses it. With a dimmed background the activity's window is
 * darkened while it shows.
 */
public class MyPopupWindow extends PopupWindow {

    private Context context;
    private View parentView;
    private boolean dimBackGroud = false;

    public MyPopupWindow(Context context) {
        super(context);
        this.context = context;
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setParentView(View parentView) {
        this.parentView = parentView;
    }

    public void setDimBackGroud(boolean dimBackGroud) {
        this.dimBackGroud = dimBackGroud;
    }

    public void setWindowSize(int width, int height) {
        setWidth(width);
        setHeight(height);
    }

    public void setOnTouchListener(View.OnTouchListener onTouchListener) {
        setTouchInterceptor(onTouchListener);
    }

    /** Shows the popup over the parent view's window; gravity as in Gravity (BOTTOM = 80). */
    public void showAsLocation(int gravity, int x, int y) {
        if (parentView == null) {
            return;
        }
        showAtLocation(parentView, gravity, x, y);
        setWindowAlpha(dimBackGroud ? 0.5f : 1f);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        setWindowAlpha(1f);
    }

    private void setWindowAlpha(float alpha) {
        if (context instanceof Activity) {
            WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
            lp.alpha = alpha;
            ((Activity) context).getWindow().setAttributes(lp);
        }
    }
}
