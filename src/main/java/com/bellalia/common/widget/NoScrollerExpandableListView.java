/*
 * Replaces the height spec with AT_MOST of a very large size, so the list measures to the full
 * height of all its groups and children and the enclosing scroll view does the scrolling.
 */
package com.bellalia.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * ExpandableListView that measures all its rows, for use inside a ScrollView.
 */
public class NoScrollerExpandableListView extends ExpandableListView {

    public NoScrollerExpandableListView(Context context) {
        super(context);
    }

    public NoScrollerExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollerExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The value is shifted right by two because the top two bits of a measure spec hold the
        // mode, and a larger size would not fit.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
