/*
 * Tests the endless banner by building three picture pages and a dot row over a plain ViewPager.
 * It checks that a far-off pager position is mapped back to its picture and dot, and that a click
 * reports the picture's own index. It then drives the self-turning: time is moved on the
 * Robolectric main looper, with short real sleeps in between, and the test checks when the pager
 * moves and that switching it off keeps it still.
 */
package com.fenvero.zhizaobang.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fenvero.zhizaobang.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** An endless banner of three pictures with a dot each; it turns by itself every 6 s. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.fenvero.zhizaobang.adapter") // its clock is the test's clock
public class BannerViewPagerViewTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The listener adds the index it is given, so after one click the list reads "[1]" for the
	 * second picture even though the pager is far past item 1.
	 */
	private final List<Integer> clicked = new ArrayList<Integer>();

	/**
	 * Returns the index of the first dot whose background the shadow records as made from
	 * moon_page_selected, or -1 if none is, so a wrong or missing highlight fails the assert
	 * clearly.
	 */
	private static int selectedDot(LinearLayout dots) {
		for (int i = 0; i < dots.getChildCount(); i++) {
			if (shadowOf(dots.getChildAt(i).getBackground()).getCreatedFromResId() == R.drawable.moon_page_selected) {
				return i;
			}
		}
		return -1;
	}

	@Test
	public void pagesGoRoundAndAClickNamesTheRealPicture() throws Exception {
		List<View> pictures = Arrays.<View>asList(new ImageView(app), new ImageView(app), new ImageView(app));
		ViewPager pager = new ViewPager(app);
		LinearLayout dots = new LinearLayout(app);
		BannerViewPagerView banner = new BannerViewPagerView(app, new BannerSelectedListener() {
			@Override
			public void onBannerSelected(int position) {
				clicked.add(position);
			}
		}, pager, dots, pictures);
		// With turning off, this only fills the pager and the dots; the asserts below show three
		// dots with the first one lit.
		banner.showFileMediaView(false);
		assertEquals(3, dots.getChildCount());
		assertEquals(0, selectedDot(dots));

		// The banner picks its own starting item, so every later check is an offset from start,
		// and start itself maps to picture 0 as the lit first dot shows.
		int start = pager.getCurrentItem();
		// Four steps on with three pictures: 4 mod 3 = 1, so dot 1 lights and the page is picture
		// 1.
		pager.setCurrentItem(start + 4);
		assertEquals(1, selectedDot(dots));
		// The adapter hands back the very view from the list rather than a new one, so the click
		// below lands on a view the banner listens to.
		assertSame(pictures.get(1), pager.getAdapter().instantiateItem(pager, start + 4));
		pictures.get(1).performClick();
		assertEquals("[1]", clicked.toString());

		// turning by itself: nothing before 6 s, the next picture after
		banner.showFileMediaView(true);
		// Five seconds is under the 6 s period; the real sleep gives the timer's own thread time
		// to see the moved clock and post, and idle() runs that post.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		Thread.sleep(1200); // the timer ticks every 500 ms
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(start + 4, pager.getCurrentItem());
		// Two more seconds makes 7 s, past 6 s, so exactly one turn: start + 5.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Thread.sleep(1200);
		shadowOf(Looper.getMainLooper()).idle();
		// Stopped before the assert so no further turn can slip in.
		banner.stopTask();
		assertEquals(start + 5, pager.getCurrentItem());

		// switched off again: it stays
		banner.showFileMediaView(true);
		banner.showFileMediaView(false);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
		Thread.sleep(1200);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(start + 5, pager.getCurrentItem());
	}
}
