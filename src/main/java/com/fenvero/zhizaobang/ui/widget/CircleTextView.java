/*
 * Runs the countdown with one Runnable posted on the view's own queue. Attaching posts it, each
 * run lowers secondsLeft and posts itself again until zero, and detaching removes it. onDraw reads
 * secondsLeft, so each change is followed by invalidate.
 */
package com.fenvero.zhizaobang.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A round countdown: it starts by itself when it is shown, shows the seconds left inside a ring
 * that empties, and tells its listener once when the time is up. It stops when it leaves the
 * window.
 */
public class CircleTextView extends TextView {
    private static final int COUNTDOWN_SECONDS = 3;

    private int secondsLeft = COUNTDOWN_SECONDS;
    private boolean finished = false;
    private CircleFinishListener circleFinishListener;
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ringRect = new RectF();

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // From 3, the run at 1 s shows 2s and the run at 2 s shows 1s. The run at 3 s reaches
            // 0 and ends the count.
            secondsLeft--;
            if (secondsLeft > 0) {
                showSeconds();
                postDelayed(this, 1000);
            } else {
                finished = true;
                setText("");
                invalidate();
                if (circleFinishListener != null) {
                    circleFinishListener.onCircleFinish();
                }
            }
        }
    };

    public CircleTextView(Context context) {
        super(context);
        init();
    }

    public CircleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        ringPaint.setColor(Color.WHITE);
        // Shows 3s at once, a second before the first tick.
        showSeconds();
    }

    public void setCircleFinishListener(CircleFinishListener circleFinishListener) {
        this.circleFinishListener = circleFinishListener;
    }

    private void showSeconds() {
        setText(secondsLeft + "s");
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A view that is attached again resumes from the seconds it had left. Once finished, it
        // never ticks again.
        if (!finished) {
            postDelayed(tick, 1000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insetting by half the stroke width keeps the ring's outer edge inside the view.
        float inset = ringPaint.getStrokeWidth() / 2;
        ringRect.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // The ring starts at the top (-90°) and sweeps clockwise by its share of the time: 2 of 3
        // seconds gives 240°, and 0 draws nothing.
        canvas.drawArc(ringRect, -90, 360f * secondsLeft / COUNTDOWN_SECONDS, false, ringPaint);
    }

    public interface CircleFinishListener {
        void onCircleFinish();
    }
}
