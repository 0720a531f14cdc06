/*
 * Callbacks marking the start and end of an AreaWheelView scroll.
 */
package com.briribex.common.area.widget;

public interface OnWheelScrollListener {
    void onScrollingStarted(AreaWheelView wheel);
    void onScrollingFinished(AreaWheelView wheel);
}
