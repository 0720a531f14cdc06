/*
 * Drives a caller-supplied ViewPager as an endless banner with indicator dots and optional
 * auto-advance. The adapter reports Integer.MAX_VALUE pages and maps each position onto the view
 * list by modulo. With auto-scroll on, a Timer task posts a message every 500 ms. The Handler
 * advances one page once more than 6 seconds have passed since the last change. Each page
 * selection redraws the dots and restarts that wait through shared timestamps.
 */
package com.fenvero.zhizaobang.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fenvero.zhizaobang.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class BannerViewPagerView {
    private ViewPager filePager;
    private LinearLayout layoutBottom;
    private Context context;
    private Timer timer = new Timer();
    private boolean isAutoScroll = false;
    private ViewTask task;
    private List<View> viewList = new ArrayList<View>();
    private int pageCount;
    private BannerSelectedListener listener;
    /**
     * Static, so every instance shares these timestamps.
     */
    private static long lasttime = 0;
    private static long currenttime = 0;
    /**
     * Created with the no-argument constructor, it handles the Timer's ticks on the creating
     * thread's Looper.
     */
    private Handler mhand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            currenttime = System.currentTimeMillis();
            // Advance only after the current page has been shown for more than 6 seconds
            if (currenttime - lasttime > 6000) {
                lasttime = currenttime;
                int index = filePager.getCurrentItem() + 1;
                filePager.setCurrentItem(index, true);
                System.out.println("View Adapter ===================");
            }
        }
    };

    public BannerViewPagerView(Context context, BannerSelectedListener mlistener, ViewPager mCurPage, LinearLayout mLayoutBottom, List<View> viewList) {
        this.context = context.getApplicationContext();
        this.listener = mlistener;
        this.layoutBottom = mLayoutBottom;
        this.filePager = mCurPage;
        this.viewList = viewList;
        // An empty list makes the modulo in onPageSelected and resetPager throw
        // ArithmeticException.
        pageCount = viewList.size();
        filePager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int position) {
                // Folds the adapter position to a list index.
                position = position % pageCount;
                setCurPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        filePager.setAdapter(pagerAdapter);
        // Start in the middle of the endless range so the banner can be scrolled both ways
        filePager.setCurrentItem(Integer.MAX_VALUE / 2);
    }

    /**
     * Call this to begin auto-advance; startTask does nothing until the flag is set.
     */
    public void showFileMediaView(boolean isAutoScroll) {
        this.isAutoScroll = isAutoScroll;
        showEmojiGridView();
    }

    private ViewPageAdapter pagerAdapter = new ViewPageAdapter();

    private class ViewPageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            final int page = position % viewList.size();
            View view = viewList.get(page);
            // One View serves many positions (1, 4, 7 with 3 views) and can have only one parent,
            // so it leaves its old parent first.
            ViewParent vp = view.getParent();
            if (vp != null) {
                ViewGroup parent = (ViewGroup) vp;
                parent.removeView(view);
            }
            container.addView(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener!=null){
                        listener.onBannerSelected(page);
                    }
                }
            });
            return view;
        }

        @Override
        public int getItemPosition(Object object) {
            // Makes notifyDataSetChanged re-create every item.
            return PagerAdapter.POSITION_NONE;
        }
    }

    private void setCurPage(int page) {
        // One dot per page; each dot's id equals its index.
        layoutBottom.removeAllViews();
        for (int i = 0; i < pageCount; i++) {
            ImageView imgCur = new ImageView(context);
            imgCur.setId(i);
            if (i == page) {
                imgCur.setBackgroundResource(R.drawable.moon_page_selected);
            } else {
                imgCur.setBackgroundResource(R.drawable.moon_page_unselected);
            }
            layoutBottom.addView(imgCur);
        }
        // Restarts the 6-second wait, so a manual swipe also delays the next auto-advance.
        lasttime = currenttime = System.currentTimeMillis();
    }

    private void showEmojiGridView() {
        pagerAdapter.notifyDataSetChanged();
        resetPager();
    }

    class ViewTask extends TimerTask {

        @Override
        public void run() {
            // Runs on the Timer thread, so it only posts a message.
            mhand.sendEmptyMessage(0);
        }

    }

    /**
     * Cancels the running task, if any, whether auto-scroll is on or off.
     */
    public void stopTask() {
        if (task != null) {
            task.cancel();
            task = null;
        }
    }

    public void startTask() {
        // Replaces any running task with one that fires at once, then every 500 ms.
        if (isAutoScroll) {
            if (task != null) {
                task.cancel();
                task = null;
            }
            task = new ViewTask();
            timer.schedule(task, 0, 500);
        }
    }

    /**
     * Cancels before rescheduling, so only one task ticks, then redraws the dots for the current
     * item.
     */
    private void resetPager() {
        stopTask();
        startTask();
        setCurPage(filePager.getCurrentItem() % pageCount);
    }

}
