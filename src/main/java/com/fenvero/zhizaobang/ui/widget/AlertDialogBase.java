/*
 * Wraps a platform Dialog and keeps the four views it looks up once in the constructor. Every
 * setter writes straight to those views or to the dialog, so it can be called before or after
 * show.
 */
package com.fenvero.zhizaobang.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.fenvero.zhizaobang.R;

/**
 * The app's message dialog: a title, a message and up to two buttons, each shown once it is
 * added. A button's listener decides whether the dialog closes (it calls dismiss).
 */
public class AlertDialogBase {
    private final Dialog dialog;
    private final TextView titleView;
    private final TextView messageView;
    private final Button positiveButton;
    private final Button negativeButton;

    public AlertDialogBase(Context context) {
        dialog = new Dialog(context);
        // The title feature has to be turned off before setContentView, because the platform
        // refuses feature requests once content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_alert_base);
        // The views exist only after setContentView, so they are looked up here.
        titleView = (TextView) dialog.findViewById(R.id.alert_title);
        messageView = (TextView) dialog.findViewById(R.id.alert_message);
        positiveButton = (Button) dialog.findViewById(R.id.alert_positive);
        negativeButton = (Button) dialog.findViewById(R.id.alert_negative);
    }

    public void setTitle(int resId) {
        titleView.setText(resId);
    }

    public void setMessage(int resId) {
        messageView.setText(resId);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void addPositiveButton(String text, View.OnClickListener listener) {
        positiveButton.setText(text);
        // Calling this again replaces the earlier listener and text.
        positiveButton.setOnClickListener(listener);
        positiveButton.setVisibility(View.VISIBLE);
    }

    public void addNegativeButton(String text, View.OnClickListener listener) {
        negativeButton.setText(text);
        negativeButton.setOnClickListener(listener);
        negativeButton.setVisibility(View.VISIBLE);
    }

    public void setCancelable(boolean cancelable) {
        // False keeps the back key from closing the dialog.
        dialog.setCancelable(cancelable);
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
