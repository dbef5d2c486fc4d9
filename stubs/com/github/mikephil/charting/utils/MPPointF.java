/*
 * Stand-in for MPAndroidChart 3: MPPointF, a point (a marker's offset).
 */
package com.github.mikephil.charting.utils;

public class MPPointF {
    public float x;
    public float y;

    public MPPointF(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
