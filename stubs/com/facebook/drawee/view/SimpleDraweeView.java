/*
 * Stand-in for Fresco's SimpleDraweeView (com.facebook.drawee.view), which Maven Central serves
 * only in part and which needs native code. The project only places it in a layout (the start
 * screen's background), so it is a plain ImageView.
 */
package com.facebook.drawee.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SimpleDraweeView extends ImageView {

    public SimpleDraweeView(Context context) {
        super(context);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
