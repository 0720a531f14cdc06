package com.briribex.common.qrcode.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * The scanner's viewfinder: the area outside a centred square is shaded, the square is framed, and
 * the candidate points the decoder reports are drawn as dots until the next frame is drawn.
 */
public final class EcViewfinderView extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final List<ResultPoint> possibleResultPoints = new ArrayList<ResultPoint>();

	public EcViewfinderView(Context context) {
		super(context);
	}

	public EcViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Called from the decoding thread; the view is redrawn on the UI thread. */
	public void addPossibleResultPoint(ResultPoint point) {
		synchronized (possibleResultPoints) {
			possibleResultPoints.add(point);
		}
		postInvalidate();
	}

	private Rect getFrame() {
		int side = Math.min(getWidth(), getHeight()) * 5 / 8;
		int left = (getWidth() - side) / 2;
		int top = (getHeight() - side) / 2;
		return new Rect(left, top, left + side, top + side);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Rect frame = getFrame();
		int width = getWidth();
		int height = getHeight();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(0x60000000);
		canvas.drawRect(0, 0, width, frame.top, paint);
		canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
		canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
		canvas.drawRect(0, frame.bottom, width, height, paint);

		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(4);
		paint.setColor(Color.GREEN);
		canvas.drawRect(frame, paint);

		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.YELLOW);
		synchronized (possibleResultPoints) {
			for (ResultPoint point : possibleResultPoints) {
				canvas.drawCircle(frame.left + point.getX(), frame.top + point.getY(), 6, paint);
			}
			possibleResultPoints.clear();
		}
	}
}
