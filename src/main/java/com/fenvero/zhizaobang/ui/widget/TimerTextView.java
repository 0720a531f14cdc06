/*
 * A text view that runs a countdown and reports each tick, and a final 0, to a listener, while
 * optionally blocking clicks until it ends. The duration and interval are set first, then onStart
 * builds an inner Timer bound to this view and starts it; onStop reports a finish at once and
 * drops the timer, while onReset drops it silently. The canClick flag decides whether ticks and
 * finish touch clickability at all.
 */
package com.fenvero.zhizaobang.ui.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

public class TimerTextView extends TextView {

    /**
     * 计时器（countDownInterval时间间隔告）
     */
    private Timer timer;

    /**
     * Reads the view's current listener and canClick at every callback, so changes to them apply
     * mid-countdown.
     */
    private class Timer extends CountDownTimer {

        private TimerTextView textView;

        public Timer(long millisInFuture, long countDownInterval,
                     TimerTextView textView) {
            super(millisInFuture, countDownInterval);

            this.textView = textView;
        }

        @Override
        public void onFinish() {
            if (this.textView != null) {
                if (this.textView.getOnTimerChangedListener() != null) {
                    this.textView.getOnTimerChangedListener().onChangeTicked(0);
                }
                // Clickability is restored at the end only when canClick is set; otherwise it is
                // left as it is.
                if(textView.isCanClick()){
                    textView.setClickable(true);
                }
            }


        }

        @Override
        public void onTick(long millisUntilFinished) {


            if (this.textView != null) {
                if (this.textView.getOnTimerChangedListener() != null) {
                    this.textView.getOnTimerChangedListener().onChangeTicked(
                            millisUntilFinished);
                }

                if(textView.isCanClick()){
                    textView.setClickable(false);
                }
            }
        }

    }


    /**
     * 计时总时间（毫秒）
     */
    private long millisInFuture;
    private long countDownInterval;

    public TimerTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TimerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public TimerTextView(Context context) {
        super(context);
    }

    public void onStart() {
        // An existing timer is reused, so a new duration or interval takes effect only after
        // onStop or onReset clears it.
        if(timer==null){
            if(getMillisInFuture()>0&&getCountDownInterval()>0){
                timer=new Timer(getMillisInFuture(),getCountDownInterval(),this);
            }
        }
        timer.start();
    }

    /**
     * 停止计时
     */
    public void onStop() {
        if (timer != null) {
            // Calling onFinish directly sends 0 to the listener and restores clickability before
            // cancel stops further ticks, so a stopped countdown looks finished to callers.
            timer.onFinish();
            timer.cancel();
            timer = null;
        }
    }

    /**
     * 重置计时状态
     */
    public void onReset() {
        // Unlike onStop, no final 0 is reported and clickability is not restored, so with canClick
        // set the view can stay unclickable.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private OnTimerChangedListener onTimerChangedListener;

    /**
     * 定时器运行状态变化
     */
    public interface OnTimerChangedListener {

        void onChangeTicked(long millisUntilFinished);
    }

    public OnTimerChangedListener getOnTimerChangedListener() {
        return onTimerChangedListener;
    }

    public void setOnTimerChangedListener(
            OnTimerChangedListener onTimerChangedListener) {
        this.onTimerChangedListener = onTimerChangedListener;
    }

    public Timer getTimer() {
        return timer;
    }

    public void setTimer(Timer timer) {
        this.timer = timer;
    }

    public long getMillisInFuture() {
        return millisInFuture;
    }

    public void setMillisInFuture(long millisInFuture) {
        this.millisInFuture = millisInFuture;
    }

    public long getCountDownInterval() {
        return countDownInterval;
    }

    public void setCountDownInterval(long countDownInterval) {
        this.countDownInterval = countDownInterval;
    }

    private boolean canClick;

    public boolean isCanClick() {
        return canClick;
    }

    public void setCanClick(boolean canClick) {
        this.canClick = canClick;
    }
}
