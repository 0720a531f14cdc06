/*
 * Shows a window of rows centred on the current item and rebuilds every row view from the adapter
 * whenever the adapter, the row count or the current item changes. Drags are taken from the
 * children and the parent and turned into whole-row steps. Each step goes through setCurrentItem,
 * which rejects out-of-range indexes and passes the old and new index to each listener.
 */
package com.briribex.common.area.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.briribex.common.area.adapter.AreaWheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of items: the current item sits in the middle of the visible rows, with its neighbours
 * above and below. Dragging up or down moves one item per row height, and every change of the
 * current item is told to the changing listeners.
 */
public class AreaWheelView extends LinearLayout {

    private AreaWheelViewAdapter viewAdapter;
    /**
     * An even count still draws an odd number of rows: 4 gives half 2, so rebuildItems builds five
     * rows.
     */
    private int visibleItems = 5;
    /**
     * Not reset when a new adapter is set; setViewAdapter rebuilds around the old index, and rows
     * past the new item count show blank.
     */
    private int currentItem = 0;
    private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private float lastTouchY;

    public AreaWheelView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public void setViewAdapter(AreaWheelViewAdapter viewAdapter) {
        this.viewAdapter = viewAdapter;
        rebuildItems();
    }

    public AreaWheelViewAdapter getViewAdapter() {
        return viewAdapter;
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        rebuildItems();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * An index outside the adapter's items is ignored; the listeners hear only a real change.
     */
    public void setCurrentItem(int index) {
        if (viewAdapter == null || index < 0 || index >= viewAdapter.getItemsCount() || index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        // Views are rebuilt before listeners run, so a listener that reads the wheel sees the new
        // item.
        rebuildItems();
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, old, currentItem);
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        changingListeners.remove(listener);
    }

    private void rebuildItems() {
        removeAllViews();
        if (viewAdapter == null) {
            return;
        }
        int half = visibleItems / 2;
        for (int i = currentItem - half; i <= currentItem + half; i++) {
            // Rows before index 0 or past the last item are blank views, which keeps the current
            // item in the middle row; current 0 with 5 rows gives two blank rows above it.
            View item = (i >= 0 && i < viewAdapter.getItemsCount())
                    ? viewAdapter.getItem(i, null, this) : viewAdapter.getEmptyItem(null, this);
            // Only the current row is fully opaque.
            item.setAlpha(i == currentItem ? 1f : 0.4f);
            // Height 0 with weight 1 gives every row an equal share of the wheel's height.
            addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Intercepting every event keeps touches away from the row views, so every drag moves the
        // wheel.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // max(1, …) avoids a division by zero when visibleItems is 0.
        float rowHeight = getHeight() / (float) Math.max(1, visibleItems);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getY();
                // Stops a scrolling parent from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (rowHeight > 0 && viewAdapter != null) {
                    // Only whole rows count. With row height 40, a 100 px drag gives 2 steps, and
                    // lastTouchY moves by exactly 80, so the remaining 20 px still counts toward
                    // the next step. Dragging down moves to earlier items because the steps are
                    // subtracted.
                    int steps = (int) ((event.getY() - lastTouchY) / rowHeight);
                    if (steps != 0) {
                        lastTouchY += steps * rowHeight;
                        // Clamped to the first and last item so a long drag stops at the ends.
                        // With an empty adapter the clamp gives 0, which setCurrentItem rejects.
                        int target = Math.max(0, Math.min(viewAdapter.getItemsCount() - 1, currentItem - steps));
                        setCurrentItem(target);
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
