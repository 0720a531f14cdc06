/*
 * Callback pair that TimerControl uses for countdown ticks and completion.
 */
package com.fenvero.zhizaobang.utils;

public interface TimerControlInterface {


    void TimerOnTick(long millisUntilFinished);


    void TimerOnFinish();
}
