/*
 * A progress dialog whose back key is always consumed. When isBackCancel is true, the default,
 * back dismisses the dialog if it is showing; when false, back does nothing.
 */
package com.fenvero.zhizaobang.ui.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.KeyEvent;

public class MyProgressDialog extends ProgressDialog{

    private boolean isBackCancel=true;

    public void setBackCancel(boolean backCancel) {
        isBackCancel = backCancel;
    }


    public MyProgressDialog(Context context) {
        super(context);
    }

    public MyProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public void onBackPressed() {
        if(isShowing()){
            dismiss();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(isBackCancel) {
                onBackPressed();
            }
            // Returning true keeps the back key from reaching the default dialog handling, whether
            // or not the dialog was dismissed.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
