/*
 * Idles in 40 ms sleeps until another thread sets canRun to false or interrupts it.
 */
package com.tencent.avsdk;

/**
 * 外部视频采集线程: canRun 置为 false 后结束
 */
public class ExternalCaptureThread extends Thread {
    /**
     * volatile so a false written by another thread is seen by the loop.
     */
    public volatile boolean canRun = true;

    @Override
    public void run() {
        while (canRun) {
            try {
                Thread.sleep(40);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
