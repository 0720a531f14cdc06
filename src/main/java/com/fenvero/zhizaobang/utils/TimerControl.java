/*
 * A CountDownTimer that forwards each tick and the final finish to an optional
 * TimerControlInterface. When no callback is given, ticks and finish do nothing.
 */
package com.fenvero.zhizaobang.utils;

import android.os.CountDownTimer;

public class TimerControl extends CountDownTimer {

    TimerControlInterface tcInterfack;

    public TimerControl(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    public TimerControl(long millisInFuture, long countDownInterval, TimerControlInterface tci) {
        super(millisInFuture, countDownInterval);
        tcInterfack = tci;
    }

    @Override
    public void onFinish() {
        if (tcInterfack != null) {
            tcInterfack.TimerOnFinish();
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (tcInterfack != null) {
            tcInterfack.TimerOnTick(millisUntilFinished);
        }
    }

}
