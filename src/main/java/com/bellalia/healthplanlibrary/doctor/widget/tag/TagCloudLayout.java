/*
 * Subclass that adds no behaviour; both constructors, for code and for XML inflation with
 * attributes, pass straight to the dgroupdoctor layout.
 */
package com.bellalia.healthplanlibrary.doctor.widget.tag;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's TagCloudLayout under this package.
 */
public class TagCloudLayout extends com.bellalia.dgroupdoctor.widget.tag.TagCloudLayout {

    public TagCloudLayout(Context context) {
        super(context);
    }

    public TagCloudLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
