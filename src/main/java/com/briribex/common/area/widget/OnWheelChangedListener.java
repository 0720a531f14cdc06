package com.briribex.common.area.widget;

/**
 * Both values are item indexes, not item text.
 */
public interface OnWheelChangedListener {
    /**
     * Callback method to be invoked when current item changed
     * @param wheel the wheel view whose state has changed
     * @param oldValue the old value of current item
     * @param newValue the new value of current item
     */
    void onChanged(AreaWheelView wheel, int oldValue, int newValue);
}
