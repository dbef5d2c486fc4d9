/*
 * Stand-in for MPAndroidChart 3: XAxis.
 */
package com.github.mikephil.charting.components;

/**
 * Only stores the position; nothing here lays out labels by it.
 */
public class XAxis extends AxisBase {

    public enum XAxisPosition {
        TOP, BOTTOM, BOTH_SIDED, TOP_INSIDE, BOTTOM_INSIDE
    }

    private XAxisPosition position = XAxisPosition.TOP;

    public void setPosition(XAxisPosition pos) {
        position = pos;
    }
}
