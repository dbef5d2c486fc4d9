package com.bellalia.dgroupdoctor.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * ExpandableListView that shows all its rows inside a scrolling parent.
 */
public class NoScrollerExpandListView extends com.bellalia.common.widget.NoScrollerExpandableListView {

    public NoScrollerExpandListView(Context context) {
        super(context);
    }

    public NoScrollerExpandListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
