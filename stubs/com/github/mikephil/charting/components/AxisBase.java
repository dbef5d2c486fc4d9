/*
 * Stand-in for MPAndroidChart 3: AxisBase, an axis's settings, and its range worked out from the data as the
 * library does (10 % space above and below unless a bound is set).
 */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.ArrayList;
import java.util.List;

public abstract class AxisBase extends ComponentBase {
    private final List<LimitLine> limitLines = new ArrayList<LimitLine>();
    private IAxisValueFormatter valueFormatter;
    private float granularity = 1f;
    private int axisLineColor;
    private boolean drawGridLines = true;
    private boolean drawAxisLine = true;
    private boolean drawLimitLinesBehindData;
    private boolean customAxisMin;
    private float axisMinimum;
    private float axisMaximum;

    public void setGranularity(float granularity) {
        this.granularity = granularity;
    }

    public void setAxisLineColor(int color) {
        axisLineColor = color;
    }

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    public void setDrawAxisLine(boolean enabled) {
        drawAxisLine = enabled;
    }

    public void setDrawLimitLinesBehindData(boolean enabled) {
        drawLimitLinesBehindData = enabled;
    }

    public void setValueFormatter(IAxisValueFormatter f) {
        valueFormatter = f;
    }

    public void setAxisMinimum(float min) {
        customAxisMin = true;
        axisMinimum = min;
    }

    public float getAxisMaximum() {
        return axisMaximum;
    }

    public void addLimitLine(LimitLine l) {
        limitLines.add(l);
    }

    public void removeAllLimitLines() {
        limitLines.clear();
    }

    /** Sets the range from the data's minimum and maximum. */
    public void calculate(float dataMin, float dataMax) {
        // This stub adds the 10 % padding to every axis, X included; the library pads only the Y
        // axis by default and gives the X axis the data's bounds. Example: data from 2 to 12 gives
        // 1 to 13.
        float min = customAxisMin ? axisMinimum : dataMin;
        float max = dataMax;
        float range = Math.abs(max - min);
        if (range == 0f) {
            max = max + 1f;
            min = min - 1f;
            range = Math.abs(max - min);
        }
        axisMinimum = customAxisMin ? axisMinimum : min - range / 100f * 10f;
        axisMaximum = max + range / 100f * 10f;
    }
}
