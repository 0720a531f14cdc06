/*
 * Base for wheel adapters whose rows are plain TextViews. A subclass supplies the item count and
 * the text for each index, and this class builds or reuses a TextView for both real rows and blank
 * rows. Registered observers are held in a list that only the register and unregister methods
 * touch.
 */
package com.briribex.common.area.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel adapter whose items are one line of text each, given by getItemText.
 */
public abstract class AbstractWheelTextAdapter implements AreaWheelViewAdapter {

    protected Context context;
    private List<DataSetObserver> observers = new ArrayList<DataSetObserver>();

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
    }

    /**
     * getItem calls this only for indexes from 0 to getItemsCount() - 1.
     */
    protected abstract CharSequence getItemText(int index);

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        TextView textView = getTextView(convertView);
        // An index out of range shows as an empty row and never reaches getItemText.
        textView.setText(index >= 0 && index < getItemsCount() ? getItemText(index) : "");
        return textView;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        TextView textView = getTextView(convertView);
        textView.setText("");
        return textView;
    }

    private TextView getTextView(View convertView) {
        // A recycled TextView is reused with the styling it already has; any other view, or null,
        // is replaced by a new one.
        if (convertView instanceof TextView) {
            return (TextView) convertView;
        }
        // New rows are centred, 16 sp, dark grey and one line high.
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(16);
        textView.setTextColor(Color.rgb(69, 69, 69));
        textView.setSingleLine(true);
        return textView;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        observers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        observers.remove(observer);
    }
}
