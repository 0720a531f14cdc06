/*
 * Adapts one page's slice of MultMediaEntry items to grid cells, each a 60dp image above centred
 * black text. getView builds a new cell, which also repoints the two view fields, and then fills
 * those fields from the entry at that position. Item ids are local to the slice.
 */
package com.briribex.common.util.emoji;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briribex.common.util.ScreenUtil;

import java.util.List;

public class IMFileMediaAdapter extends BaseAdapter {
    private Context context;
    private ImageView fileMdeiaThumb;
    private TextView fileMediaTextView;
    /**
     * Holds only this page's slice, so positions here are 0-based within it.
     */
    private List<MultMediaEntry> list;

    public IMFileMediaAdapter(Context mContext, List<MultMediaEntry> list) {
        this.context = mContext;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // A local position; IMFilesMediaView adds the page offset when an item is clicked.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Must run before the two setters below, because it replaces fileMdeiaThumb and
        // fileMediaTextView. convertView is not reused.
        View fileMediaView = onInitFileMediaView();
        MultMediaEntry entry = list.get(position);
        // resId is applied as a background, so an id of 0 leaves the image without one.
        fileMdeiaThumb.setBackgroundResource(entry.resId);
        fileMediaTextView.setText(entry.text);

        return fileMediaView;
    }

    private View onInitFileMediaView() {
        LinearLayout parent = new LinearLayout(context);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        parent.setLayoutParams(params);
        parent.setGravity(Gravity.CENTER_HORIZONTAL);
        parent.setOrientation(LinearLayout.VERTICAL);
        // Puts 6dp above and 8dp below the image-and-label column.
        parent.setPadding(0, ScreenUtil.dip2px(6), 0, ScreenUtil.dip2px(8));

        fileMdeiaThumb = new ImageView(context);
        AbsListView.LayoutParams imageThumbPar = new AbsListView.LayoutParams(ScreenUtil.dip2px(60),
                ScreenUtil.dip2px(60));
        fileMdeiaThumb.setLayoutParams(imageThumbPar);

        fileMediaTextView = new TextView(context);
        AbsListView.LayoutParams txtParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        fileMediaTextView.setLayoutParams(txtParams);
        fileMediaTextView.setGravity(Gravity.CENTER_HORIZONTAL);
        fileMediaTextView.setTextColor(Color.BLACK);

        parent.addView(fileMdeiaThumb);
        parent.addView(fileMediaTextView);
        return parent;
    }

}
