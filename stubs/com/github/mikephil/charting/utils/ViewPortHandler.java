/*
 * Stand-in for MPAndroidChart 3 (com.github.mikephil.charting): ViewPortHandler, the drawing area passed to value
 * formatters. The stand-in draws nothing, so it carries no state.
 */
package com.github.mikephil.charting.utils;

public class ViewPortHandler {
}
