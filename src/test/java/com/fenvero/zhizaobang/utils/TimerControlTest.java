/*
 * Runs two 2 s timers with 1 s steps on the main looper, one with a listener and one without.
 * After 3 s the listener must have heard a tick first and the finish last. The listener-less timer
 * must run through without throwing.
 */
package com.fenvero.zhizaobang.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TimerControlTest {

	@Test
	public void ticksThenFinishesAndRunsQuietlyWithoutAListener() {
		final List<String> heard = new ArrayList<String>();
		new TimerControl(2000, 1000, new TimerControlInterface() {
			@Override
			public void TimerOnTick(long millisUntilFinished) {
				heard.add("tick");
			}

			@Override
			public void TimerOnFinish() {
				heard.add("finish");
			}
		}).start();
		// No listener is given; if its ticks or finish threw, idleFor would fail the test.
		new TimerControl(2000, 1000).start();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals("tick", heard.get(0));
		assertEquals("finish", heard.get(heard.size() - 1));
	}
}
