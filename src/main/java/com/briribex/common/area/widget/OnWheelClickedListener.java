/*
 * Callback reporting which item index was clicked on an AreaWheelView.
 */
package com.briribex.common.area.widget;

public interface OnWheelClickedListener {
    void onItemClicked(AreaWheelView wheel, int itemIndex);
}
