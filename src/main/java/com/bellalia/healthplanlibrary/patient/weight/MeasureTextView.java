package com.bellalia.healthplanlibrary.patient.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Option title of a survey question; a TextView that wraps its whole text inside list rows.
 */
public class MeasureTextView extends TextView {

    public MeasureTextView(Context context) {
        super(context);
    }

    public MeasureTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MeasureTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
