/*
 * Wraps Android's CountDownTimer to run a restartable countdown whose ticks reach a
 * DownTimerListener, tagged with an optional code string. startDown builds and starts a fresh
 * timer after cancelling any running one, and stopDown cancels it. Without a listener, ticks and
 * the finish are only logged.
 */
package com.bellalia.dgroupdoctor.utils;

import android.os.CountDownTimer;

import com.bellalia.common.utils.Logger;

public class DownTimer {
    private final String TAG = DownTimer.class.getSimpleName();
    private DownTimerListener listener;
    private CountDownTimer mCountDownTimer;
    /**
     * Passed back unchanged with every tick; it stays null with the no-argument constructor.
     */
    private String code;

    public DownTimer() {
    }

    public DownTimer(String code) {
        this.code = code;
    }

    /**
     * 开始计时
     *
     * @param startTime  总共时间
     * @param countDown 间隔时间
     */
    public void startDown(long startTime, long countDown) {
        // Example: startDown(60000, 1000) ticks about once a second, from roughly 60000 down, then
        // finishes. A second call cancels the earlier timer before replacing the field.
        if (mCountDownTimer != null)
            mCountDownTimer.cancel();
        mCountDownTimer = new CountDownTimer(startTime, countDown) {
            public void onTick(long millisUntilFinished) {

                // The listener is read at each tick, so setListener may still be called after
                // startDown.
                if (listener != null)
                    listener.onTick(millisUntilFinished, code);
                else
                    Logger.e(TAG, "DownTimerListener 监听不能为空");


            }

            public void onFinish() {
                if (listener != null)
                    listener.onFinish();
                else
                    Logger.e(TAG, "DownTimerListener 监听不能为空");
                if (mCountDownTimer != null)
                    mCountDownTimer.cancel();
            }
        };
        mCountDownTimer.start();
    }

    public void startDown(long startTime) {
        startDown(startTime, 1000);
    }

    public void stopDown() {
        if (mCountDownTimer != null)
            mCountDownTimer.cancel();
    }

    public void setListener(DownTimerListener listener) {
        this.listener = listener;
    }

}
