/*
 * Subclasses the dgroupdoctor HorizontalListView with no added behaviour; both constructors only
 * hand their arguments to the parent, so layouts in this package can name the view here.
 */
package com.bellalia.healthplanlibrary.patient.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's HorizontalListView under this package.
 */
public class HorizontalListView extends com.bellalia.dgroupdoctor.widget.HorizontalListView {

    public HorizontalListView(Context context) {
        super(context);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
