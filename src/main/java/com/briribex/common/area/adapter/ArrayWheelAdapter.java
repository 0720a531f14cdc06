/*
 * Supplies CityBean area names as wheel item text, read from the list given at construction; the
 * item count is that list's size.
 */
package com.briribex.common.area.adapter;

import android.content.Context;

import com.briribex.data.bean.CityBean;

import java.util.List;

public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {
    
    // items
    private List<CityBean> items;

	public ArrayWheelAdapter(Context context, List<CityBean> itemList) {
        super(context);
        
        items = itemList;
    }
	
	@Override
    public CharSequence getItemText(int index) {
        if (index >= 0 && index < items.size()) {
            CityBean item = items.get(index);
            return item.getAreaname();
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }
	
}
