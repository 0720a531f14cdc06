/*
 * Drives a paged emoticon picker: a ViewPager whose pages are 6-column grids backed by
 * EmojiAdapter, plus a row of page dots in layoutBottom. showEmojis computes the page count from
 * EmoUtil, rebuilds the pages and returns to page 0. Swiping updates pageCurrent and the dots. A
 * tap becomes a display index, which is reported to the listener as that entry's text or as
 * "/DEL".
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

public class EmoticonView {
    public final static int STICKER_PER_PAGE = 8;
    /**
     * Seventeen emoticons plus one delete cell fill three rows of six.
     */
    public final static int EMOJI_PER_PAGE = 17;
    /**
     * Kept in step with the pager by onPageSelected and resetPager. The click handler uses it to
     * turn a grid position into a display index.
     */
    private int pageCurrent = 0;
    private ViewPager emotPager;
    private LinearLayout layoutBottom;
    private IEmojiSelectedListener listener;
    private Context context;
    /**
     * Stays 0 until showEmojis runs; the pager still shows one page in that case.
     */
    private int pageCount;

    public EmoticonView(Context context, IEmojiSelectedListener mlistener, ViewPager mCurPage,
            LinearLayout mLayoutBottom) {
        this.context = context.getApplicationContext();
        this.listener = mlistener;
        this.layoutBottom = mLayoutBottom;
        this.emotPager = mCurPage;

        emotPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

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
        // pagerAdapter has a field initializer, so it is already built here even though it is
        // declared further down.
        emotPager.setAdapter(pagerAdapter);
    }

    public void showEmojis() {
        showEmojiGridView();
    }

    private void setCurPage(int page) {
        pageCurrent = page;
        // The dots are rebuilt on each call: one per page, with the selected page's dot marked.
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
        // Rounds up, so 40 entries / 17 gives 3 pages, and the last page holds 6 emoticons plus
        // delete.
        pageCount = (int) Math.ceil(EmoUtil.getDisplayCount() / (EMOJI_PER_PAGE * 1f));
        pagerAdapter.notifyDataSetChanged();
        resetPager();
    }

    private void resetPager() {
        // setCurPage is called directly, so pageCurrent and the dots are reset whether or not the
        // pager reports a page change.
        emotPager.setCurrentItem(0);
        setCurPage(0);
    }

    private EmoticonViewPaperAdapter pagerAdapter = new EmoticonViewPaperAdapter();

    private class EmoticonViewPaperAdapter extends PagerAdapter {
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getCount() {
            // Never 0, so an empty catalogue still shows one page, holding only the delete cell.
            return pageCount == 0 ? 1 : pageCount;
        }

        @Override
        public Object instantiateItem(View container, int position) {
            GridView layout = new GridView(context);
            layout.setOnItemClickListener(emojiListener);
            // Page n starts at display index n * 17.
            layout.setAdapter(new EmojiAdapter(context, position * EMOJI_PER_PAGE));
            layout.setNumColumns(6);
            layout.setHorizontalSpacing(5);
            layout.setVerticalSpacing(5);
            layout.setGravity(Gravity.CENTER);
            layout.setSelector(ResourcesUtil.getDrawableId(context, "bg_emoji_selector"));
            ((ViewPager) container).addView(layout);
            return layout;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged discard and recreate every page, so a new
            // page count takes effect.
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
            // Replaces the adapter's id with the global index; with pageCurrent 2, position 6
            // gives 40.
            id = position + (pageCurrent * EMOJI_PER_PAGE);
            if (listener != null) {
                int count = EmoUtil.getDisplayCount();
                // Slot 17, or any slot at or past the last entry, means delete. With 40 entries,
                // page 2 position 6 gives id 40 and sends "/DEL".
                if (position == EMOJI_PER_PAGE || id >= count) {
                    listener.onEmojiSelected("/DEL");
                } else {
                    if (id < count) {
                        String emojiEntry = EmoUtil.getDisplayText((int) id);
                        listener.onEmojiSelected(emojiEntry);
                    }
                }
            }
        }
    };
}
