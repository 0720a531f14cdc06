/*
 * Contract for a wheel's item source: it builds the view for an index or for an empty slot,
 * reports the item count and accepts data observers.
 */
package com.briribex.common.area.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface AreaWheelViewAdapter {

	
	View getItem(int index, View convertView, ViewGroup parent);

	
	View getEmptyItem(View convertView, ViewGroup parent);

	
	void registerDataSetObserver(DataSetObserver observer);

	
	void unregisterDataSetObserver(DataSetObserver observer);

 
	int getItemsCount();
}
