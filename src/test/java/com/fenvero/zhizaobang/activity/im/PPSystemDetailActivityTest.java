/*
 * Checks two things under Robolectric: the detail screen's title bar with its back button, and
 * ShakeUtils, which listens to the accelerometer, vibrates and calls its callback on a shake. The
 * shake test adds an accelerometer to the shadow sensor manager before register, feeds events
 * straight to the registered listeners and checks that unRegister removes the listener.
 */
package com.fenvero.zhizaobang.activity.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Vibrator;
import android.view.View;
import android.widget.TextView;

import com.fenvero.zhizaobang.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

/** The detail screen, and the shake detector a screen registers. */
@RunWith(RobolectricTestRunner.class)
public class PPSystemDetailActivityTest {

	@Test
	public void theDetailScreenShowsItsTitleAndGoesBack() {
		PPSystemDetailActivity detail = Robolectric.buildActivity(PPSystemDetailActivity.class).setup().get();
		assertEquals("详情", ((TextView) detail.findViewById(R.id.title_text)).getText().toString());
		View back = detail.findViewById(R.id.leftBtn);
		assertEquals(View.VISIBLE, back.getVisibility());
		// Pressing the back button finishes the screen.
		back.performClick();
		assertTrue(detail.isFinishing());
	}

	@Test
	public void aShakeVibratesAndCallsBackButGravityAloneDoesNot() {
		PPSystemDetailActivity screen = Robolectric.buildActivity(PPSystemDetailActivity.class).setup().get();
		SensorManager sensors = (SensorManager) screen.getSystemService(Context.SENSOR_SERVICE);
		ShadowSensorManager shadowSensors = shadowOf(sensors);
		// The shadow manager starts with no sensors; one is added before register so that register
		// finds an accelerometer to listen to.
		shadowSensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		// A one-element array, so the anonymous callback can raise a count that the test reads.
		final int[] shakes = {0};
		ShakeUtils shake = new ShakeUtils(screen, new ShakeUtils.ShakeCallback() {
			@Override
			public void Callback() {
				shakes[0]++;
			}
		});
		shake.register();
		Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		assertTrue(shadowSensors.hasListener(shake, accelerometer));

		// Only gravity on z (9.8) with no sideways force: not a shake, so no callback.
		shadowSensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {0, 0, 9.8f}).build());
		assertEquals(0, shakes[0]);
		// Adding -18 on x to the same z reading counts as a shake: one callback and a 200 ms
		// vibration.
		shadowSensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {-18f, 0, 9.8f}).build());
		assertEquals(1, shakes[0]);
		assertEquals(200, shadowOf((Vibrator) screen.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());

		// After unRegister the shake detector is no longer a listener of any sensor.
		shake.unRegister();
		assertFalse(shadowSensors.hasListener(shake));
	}
}
