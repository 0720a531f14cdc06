/*
 * String wheel data source: item text by index, item count and longest length.
 */
package com.briribex.common.area.widget;

public interface AreaWheelAdapter {
    // 根据index获取数据项显示的数据
    String getItem(int index);
    // 获取所有数据项的条数
    int getItemsCount();
    // 获取数据项最大的长度
    int getMaximumLength();
}
