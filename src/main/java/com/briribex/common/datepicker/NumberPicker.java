/*
 * Draws rowNumber rows of consecutive integers centred on currentNumber, each number followed by
 * the suffix in its own size and colour, and leaves blank any row whose number is outside the
 * start to end range. The setters store a value and redraw; only the start and end setters pull
 * currentNumber back into range. Drags become whole-row steps, clamped to the range and applied by
 * moveTo. moveTo is the only place that clicks and calls the listener, so changes made in code
 * stay silent.
 */
package com.briribex.common.datepicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * A column of numbers from the start to the end number: the current number in the middle row,
 * its neighbours above and below, each followed by the suffix (the flag, e.g. "年"). Dragging
 * moves one number per row; each move is told to the value change listener and clicks when sound
 * effects are on.
 */
public class NumberPicker extends View {

    private int startNumber = 0;
    private int endNumber = 0;
    private int currentNumber = 0;
    /**
     * With an even count there is no true middle: 4 rows put the current number in row 2 of rows 0
     * to 3.
     */
    private int rowNumber = 3;
    /**
     * Both sizes are held in pixels; the setters take sp and convert.
     */
    private float textSize;
    private float flagTextSize;
    private int textColor = Color.BLACK;
    private int flagTextColor = Color.GRAY;
    private String textSuffix = "";
    private int verticalSpacing = 0;
    private Sound sound;
    private OnValueChangeListener onValueChangeListener;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float lastTouchY;

    public NumberPicker(Context context) {
        super(context);
        textSize = sp(16);
        flagTextSize = sp(12);
    }

    public interface OnValueChangeListener {
        void onValueChange(NumberPicker picker, int oldVal, int newVal);
    }

    private float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }

    public void setStartNumber(int startNumber) {
        this.startNumber = startNumber;
        // Keeps the current number from lying below a raised start.
        if (currentNumber < startNumber) {
            currentNumber = startNumber;
        }
        invalidate();
    }

    /** A current number above the new end moves down to it (a month with fewer days). */
    public void setEndNumber(int endNumber) {
        this.endNumber = endNumber;
        if (currentNumber > endNumber) {
            currentNumber = endNumber;
        }
        invalidate();
    }

    public void setCurrentNumber(int currentNumber) {
        // Not clamped to start and end; an out-of-range value leaves the middle row blank.
        this.currentNumber = currentNumber;
        invalidate();
    }

    public int getCurrentNumber() {
        return currentNumber;
    }

    public void setRowNumber(int rowNumber) {
        this.rowNumber = rowNumber;
        invalidate();
    }

    public void setTextSize(float textSize) {
        this.textSize = sp(textSize);
        invalidate();
    }

    public void setFlagTextSize(float flagTextSize) {
        this.flagTextSize = sp(flagTextSize);
        invalidate();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        invalidate();
    }

    public void setFlagTextColor(int flagTextColor) {
        this.flagTextColor = flagTextColor;
        invalidate();
    }

    public void setTextSuffix(String textSuffix) {
        // Null becomes empty so that measureText and drawText always get a string.
        this.textSuffix = textSuffix == null ? "" : textSuffix;
        invalidate();
    }

    public void setVerticalSpacing(int verticalSpacing) {
        this.verticalSpacing = verticalSpacing;
        invalidate();
    }

    public void setBackground(int color) {
        setBackgroundColor(color);
    }

    public void setSoundEffect(Sound sound) {
        this.sound = sound;
    }

    public void setOnValueChangeListener(OnValueChangeListener onValueChangeListener) {
        this.onValueChangeListener = onValueChangeListener;
    }

    private float rowHeight() {
        // Each row gets an equal share of the height; max(1, …) avoids a division by zero when
        // rowNumber is 0.
        return getHeight() / (float) Math.max(1, rowNumber);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getFontSpacing depends on the paint's size, so the size is set first.
        paint.setTextSize(textSize);
        // The desired height is one font line plus spacing per row, plus padding. For example,
        // font spacing 19 px, spacing 10 and 3 rows give 87 px before padding. resolveSize lets an
        // exact or smaller limit from the parent take precedence.
        int minHeight = (int) ((paint.getFontSpacing() + verticalSpacing) * rowNumber) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(minHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float rowHeight = rowHeight();
        int middle = rowNumber / 2;
        for (int row = 0; row < rowNumber; row++) {
            // The middle row shows currentNumber; with 3 rows and current 2020 the rows show 2019,
            // 2020 and 2021.
            int number = currentNumber - middle + row;
            if (number < startNumber || number > endNumber) {
                continue;
            }
            String text = String.valueOf(number);
            paint.setTextSize(textSize);
            paint.setColor(textColor);
            // The current row is opaque and the others are at 100 of 255.
            paint.setAlpha(row == middle ? 255 : 100);
            float textWidth = paint.measureText(text);
            paint.setTextSize(flagTextSize);
            float flagWidth = paint.measureText(textSuffix);
            // Number and suffix are centred together as one piece, so each is first measured at
            // its own size.
            float x = (getWidth() - textWidth - flagWidth) / 2;
            // The baseline sits a third of the text size below the row's centre, which roughly
            // centres the digits in the row.
            float baseline = rowHeight * row + rowHeight / 2 + textSize / 3;
            // Reset because measuring the suffix left the paint at the flag size.
            paint.setTextSize(textSize);
            canvas.drawText(text, x, baseline, paint);
            paint.setTextSize(flagTextSize);
            paint.setColor(flagTextColor);
            // setColor also replaces the alpha, so the row's alpha is applied again.
            paint.setAlpha(row == middle ? 255 : 100);
            // The suffix starts right after the number, on the same baseline.
            canvas.drawText(textSuffix, x + textWidth, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getY();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                float rowHeight = rowHeight();
                // A view of zero height yields no steps.
                int steps = rowHeight > 0 ? (int) ((event.getY() - lastTouchY) / rowHeight) : 0;
                if (steps != 0) {
                    // lastTouchY advances only by the rows used, so the leftover fraction counts
                    // toward the next step.
                    lastTouchY += steps * rowHeight;
                    // Dragging down lowers the number; the result is kept within start and end.
                    moveTo(Math.max(startNumber, Math.min(endNumber, currentNumber - steps)));
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveTo(int number) {
        // A drag clamped at either end gives the same number and is ignored, with no click and no
        // callback.
        if (number == currentNumber) {
            return;
        }
        int old = currentNumber;
        currentNumber = number;
        invalidate();
        // The view's sound-effects flag must also be on, so setSoundEffectsEnabled(false) silences
        // the click.
        if (sound != null && isSoundEffectsEnabled()) {
            sound.playClick();
        }
        if (onValueChangeListener != null) {
            onValueChangeListener.onValueChange(this, old, number);
        }
    }
}
