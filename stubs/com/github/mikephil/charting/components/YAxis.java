/*
 * Stand-in for MPAndroidChart 3: YAxis.
 */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}
