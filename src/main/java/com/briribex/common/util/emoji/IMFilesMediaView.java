/*
 * Pages a caller-supplied list of MultMediaEntry items into 4-column grids of item_page_count
 * items each, with page dots in layoutBottom. showFileMediaView computes the page count and
 * rebuilds the pages. Each page is built on demand by copying its slice of the list into an
 * IMFileMediaAdapter. A tap is mapped back to an index into the full list using the current page,
 * and that index is passed to the listener.
 */
package com.briribex.common.util.emoji;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.briribex.common.util.ResourcesUtil;

import java.util.ArrayList;
import java.util.List;

public class IMFilesMediaView {
    /**
     * Updated by onPageSelected and resetPager; the click handler adds this page's offset.
     */
    private int pageCurrent = 0;
    private ViewPager filePager;
    private LinearLayout layoutBottom;
    private IFileMediaSelectedListener listener;
    private Context context;
    private int pageCount;
    /**
     * Eight per page in four columns gives two rows.
     */
    private int item_page_count = 8;
    /**
     * Replaced by the constructor argument and read directly when pages are built. pageCount comes
     * from its size in showFileMediaView, so if the list changes later, the pages no longer match
     * until that method is called again.
     */
    private List<MultMediaEntry> fileMediaList = new ArrayList<MultMediaEntry>();

    public IMFilesMediaView(Context context, IFileMediaSelectedListener mlistener, ViewPager mCurPage,
            LinearLayout mLayoutBottom, List<MultMediaEntry> fileList) {
        this.context = context.getApplicationContext();
        this.listener = mlistener;
        this.layoutBottom = mLayoutBottom;
        this.filePager = mCurPage;
        fileMediaList = fileList;

        filePager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                setCurPage(position);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        // pagerAdapter has a field initializer, so it already exists when this line runs.
        filePager.setAdapter(pagerAdapter);
    }

    public void showFileMediaView() {
        showEmojiGridView();
    }

    private void setCurPage(int page) {
        pageCurrent = page;
        layoutBottom.removeAllViews();
        for (int i = 0; i < pageCount; i++) {
            ImageView imgCur = new ImageView(context);
            imgCur.setId(i);
            if (i == page) {
                imgCur.setBackgroundResource(ResourcesUtil.getDrawableId(context, "moon_page_selected"));
            } else {
                imgCur.setBackgroundResource(ResourcesUtil.getDrawableId(context, "moon_page_unselected"));
            }
            layoutBottom.addView(imgCur);
        }
    }

    private void showEmojiGridView() {
        // 19 entries / 8 rounds up to 3 pages; an empty list gives 0.
        pageCount = (int) Math.ceil((fileMediaList.size() * 1f) / item_page_count);
        pagerAdapter.notifyDataSetChanged();
        resetPager();
    }

    private void resetPager() {
        filePager.setCurrentItem(0);
        // setCurPage is called directly, so pageCurrent and the dots are reset whether or not the
        // pager reports a page change.
        setCurPage(0);
    }

    private FileMediaViewPageAdapter pagerAdapter = new FileMediaViewPageAdapter();

    private class FileMediaViewPageAdapter extends PagerAdapter {
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getCount() {
            // Never 0, so an empty list still shows one empty page.
            return pageCount == 0 ? 1 : pageCount;
        }

        @Override
        public Object instantiateItem(View container, int position) {
            // A separate list, so the page's adapter holds its own slice.
            List<MultMediaEntry> currentList = new ArrayList<MultMediaEntry>();
            // the last page (or the single placeholder page when empty) takes the remainder
            if (position == pageCount - 1 || position == pageCount) {
                // With 19 entries, page 2 takes subList(16, 19), which is three items.
                currentList.addAll(fileMediaList.subList(item_page_count * (position),
                    fileMediaList.size()));
            } else {
                // A full page; page 1 takes subList(8, 16), covering indexes 8 through 15.
                currentList.addAll(fileMediaList.subList(item_page_count * (position),
                    item_page_count * (position + 1)));
            }
            GridView layout = new GridView(context);
            layout.setOnItemClickListener(emojiListener);
            layout.setAdapter(new IMFileMediaAdapter(context, currentList));
            layout.setNumColumns(4);
            layout.setHorizontalSpacing(5);
            layout.setVerticalSpacing(5);
            layout.setGravity(Gravity.CENTER);
            layout.setSelector(android.R.color.transparent);
            ((ViewPager) container).addView(layout);
            return layout;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged recreate every page, so a new list size and
            // page count take effect.
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            View layout = (View) object;
            ((ViewPager) container).removeView(layout);
        }

        @Override
        public void finishUpdate(View arg0) {
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View arg0) {
        }
    };

    public AdapterView.OnItemClickListener emojiListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapter, View v, int position, long id) {
            // With no listener set, taps are ignored.
            if (listener != null) {
                // Converts the grid position to an index in fileMediaList; page 1, position 5
                // gives 13.
                id = position + (pageCurrent * item_page_count);
                listener.onFileMediaSelected((int) id);
            }
        }
    };
}
