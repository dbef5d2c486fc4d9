package com.bellalia.dgroupdoctor.ui.patientcase;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.bellalia.common.widget.FlowLayout;

/**
 * Tag bar of a patient's header: a FlowLayout whose empty area also answers a tap, so the bar
 * opens the tag editor even before the patient has any tag.
 */
public class MyFlowLayout extends FlowLayout {

    public MyFlowLayout(Context context) {
        super(context);
    }

    public MyFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnTagClickListener(final OnTagClickListener listener) {
        super.setOnTagClickListener(listener);
        setOnClickListener(listener == null ? null : new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
            }
        });
    }
}
