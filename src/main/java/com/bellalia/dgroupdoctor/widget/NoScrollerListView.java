package com.bellalia.dgroupdoctor.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * ListView that shows all its rows inside a scrolling parent.
 */
public class NoScrollerListView extends com.bellalia.common.widget.NoScrollerListView {

    public NoScrollerListView(Context context) {
        super(context);
    }

    public NoScrollerListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
