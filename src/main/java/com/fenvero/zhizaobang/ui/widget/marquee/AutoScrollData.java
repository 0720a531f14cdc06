/*
 * Supplies a title string and an info string for a data item.
 */
package com.fenvero.zhizaobang.ui.widget.marquee;

public interface AutoScrollData<T> {
    public String getTextInfo(T data);
    public String getTextTitle(T data);
}
