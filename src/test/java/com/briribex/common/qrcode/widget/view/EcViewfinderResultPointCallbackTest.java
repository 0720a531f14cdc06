/*
 * Draws with native graphics so that real pixels can be checked: a point passed to
 * EcViewfinderResultPointCallback is painted by EcViewfinderView on the next draw and is gone on
 * the draw after it.
 */
package com.briribex.common.qrcode.widget.view;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.google.zxing.ResultPoint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The decoder's candidate points reach the viewfinder, which draws them once. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EcViewfinderResultPointCallbackTest {

	@Test
	public void aFoundPointIsDrawnOnTheNextFrameOnly() {
		EcViewfinderView view = new EcViewfinderView(RuntimeEnvironment.getApplication());
		view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 400, 400);
		// The point is relative to the frame: (75 + 50, 75 + 60) gives (125, 135) in view pixels.
		new EcViewfinderResultPointCallback(view).foundPossibleResultPoint(new ResultPoint(50, 60));

		// the frame is the centred square of 250: it starts at (75, 75)
		Bitmap bitmap = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		assertEquals(Color.YELLOW, bitmap.getPixel(125, 135));
		// Erasing first means a yellow pixel after the second draw could only come from that draw.
		bitmap.eraseColor(Color.TRANSPARENT);
		view.draw(new Canvas(bitmap));
		assertEquals(Color.TRANSPARENT, bitmap.getPixel(125, 135));
	}
}
