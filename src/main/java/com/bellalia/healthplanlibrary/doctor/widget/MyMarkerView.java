/*
 * Chart marker that inflates the given layout, shows the highlighted entry's y value as a whole
 * number in tvContent, and sits centered above the point.
 */
package com.bellalia.healthplanlibrary.doctor.widget;

import android.content.Context;
import android.widget.TextView;

import com.bellalia.healthplanlibrary.R;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

/**
 * Marker of the score curve: shows the score of the picked point above it.
 */
public class MyMarkerView extends MarkerView {

    private TextView tvContent;

    public MyMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        tvContent = (TextView) findViewById(R.id.tvContent);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // The cast truncates toward zero, so 87.9 shows 87 and -2.5 shows -2.
        tvContent.setText(String.valueOf((int) e.getY()));
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // Shifts left by half the width and up by the full height, so the marker's bottom center
        // sits on the point.
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }
}
