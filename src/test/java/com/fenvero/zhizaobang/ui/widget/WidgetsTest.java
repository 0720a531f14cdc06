/*
 * Tests four of the app's own widgets, each on its own with a fresh view. The tab pager's
 * side-drag rule is checked for a web page and for a plain view. The linear layout is checked for
 * adding children with and without a layout request. The countdown is driven by the main looper
 * through a full run and a reset, and the recording box is taken through its three stages.
 */
package com.fenvero.zhizaobang.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briribex.org.widget.webview.EcWebView;
import com.fenvero.zhizaobang.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's own widgets: the tab pager, the quiet linear layout, the countdown text and the recording box. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void theTabPagerLetsAWebPageKeepSideDragsWhenAsked() {
		// canScroll is the pager's hook for asking whether a child takes a horizontal drag; for an
		// EcWebView it follows the flag set by setCanHorScroll, off by default.
		TabbarViewPager pager = new TabbarViewPager(app);
		EcWebView page = new EcWebView(app);
		assertFalse(pager.canScroll(page, true, 10, 5, 5));
		pager.setCanHorScroll(true);
		assertTrue(pager.canScroll(page, true, 10, 5, 5));
		// any other view: the pager's own rule (a plain view does not scroll)
		assertFalse(pager.canScroll(new View(app), true, 10, 5, 5));
	}

	@Test
	public void theLinearLayoutCanAddWithoutAskingForALayout() {
		EcLinearLayout layout = new EcLinearLayout(app);
		// Measured and laid out first, so no layout is pending when the adds begin.
		layout.measure(0, 0);
		layout.layout(0, 0, 100, 100);
		// With the flag on, adds go in without asking for a new layout, as the check after three
		// adds shows.
		layout.setUseAddInLayout(true);
		TextView child = new TextView(app); // the child brings its own layout params
		child.setLayoutParams(new LinearLayout.LayoutParams(10, 10));
		layout.addView(child);
		assertEquals(1, layout.getChildCount());
		// a child with none of its own: the params given, else the default ones
		TextView given = new TextView(app);
		// Explicit params win: the child keeps height 30.
		layout.addView(given, new LinearLayout.LayoutParams(20, 30));
		assertEquals(30, given.getLayoutParams().height);
		layout.addView(new TextView(app));
		assertEquals(3, layout.getChildCount());
		// Three children added and still no layout pending.
		assertFalse(layout.isLayoutRequested());
		layout.setUseAddInLayout(false);
		// With the flag off, addEcView does ask for a layout.
		layout.addEcView(new TextView(app));
		assertEquals(4, layout.getChildCount());
		assertTrue(layout.isLayoutRequested());
	}

	@Test
	public void theCountdownTicksBlocksClicksAndEnds() {
		final List<Long> ticks = new ArrayList<Long>();
		TimerTextView timer = new TimerTextView(app);
		// Three seconds in steps of one second.
		timer.setMillisInFuture(3000);
		timer.setCountDownInterval(1000);
		timer.setCanClick(true);
		timer.setOnTimerChangedListener(new TimerTextView.OnTimerChangedListener() {
			@Override
			public void onChangeTicked(long millisUntilFinished) {
				ticks.add(millisUntilFinished);
			}
		});
		// At 1.5 s the countdown is running, and it blocks clicks while it runs.
		timer.onStart();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertFalse(timer.isClickable());
		// At 4.5 s it has finished: clicks work again and the last tick reported 0.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(timer.isClickable());
		assertEquals(0L, (long) ticks.get(ticks.size() - 1));

		// a reset stops it silently: no final 0, and no clicks until it runs again
		ticks.clear();
		// idle() runs only what is due now, so just the first tick arrives, with time still left.
		timer.onStart();
		shadowOf(Looper.getMainLooper()).idle();
		// After the reset, five more seconds bring no tick, the one tick stays above 0, and clicks
		// stay blocked.
		timer.onReset();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(1, ticks.size());
		assertTrue(ticks.get(0) > 0);
		assertFalse(timer.isClickable());
	}

	@Test
	public void theRecordingBoxShowsEachStage() {
		// The recording box is inflated inside activity_web, where it has its id; the test reads
		// its fields directly from the same package.
		View web = LayoutInflater.from(app).inflate(R.layout.activity_web, null);
		AudioRecordingView box = (AudioRecordingView) web.findViewById(R.id.audio_recording_dlg);
		// Preparing shows the wait text and the progress bar and hides the ring; recording swaps
		// the bar for the ring; a finished recording hides the ring and shows the processing text.
		box.doWhenPreparing();
		assertEquals(app.getString(R.string.dialog_pls_wait), box.tipView.getText().toString());
		assertEquals(View.VISIBLE, box.preparingProgressBar.getVisibility());
		assertEquals(View.GONE, box.mAudioRecorderRing.getVisibility());
		box.doWhenRecording();
		assertEquals(View.GONE, box.preparingProgressBar.getVisibility());
		assertEquals(View.VISIBLE, box.mAudioRecorderRing.getVisibility());
		box.doWhenRecordOk();
		assertEquals(app.getString(R.string.dialog_waitfor_processing), box.tipView.getText().toString());
		assertEquals(View.GONE, box.mAudioRecorderRing.getVisibility());
	}
}
