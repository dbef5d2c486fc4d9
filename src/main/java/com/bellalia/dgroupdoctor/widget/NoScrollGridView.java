package com.bellalia.dgroupdoctor.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * GridView that shows all its cells inside a scrolling parent.
 */
public class NoScrollGridView extends com.bellalia.common.widget.NoScrollerGridView {

    public NoScrollGridView(Context context) {
        super(context);
    }

    public NoScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
