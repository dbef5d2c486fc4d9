/*
 * Receives DownTimer events: remaining milliseconds plus the timer's code on each tick, then the
 * end.
 */
package com.bellalia.dgroupdoctor.utils;

public interface DownTimerListener {
    void onTick(long leftTime, String code);
    void onFinish();
}
