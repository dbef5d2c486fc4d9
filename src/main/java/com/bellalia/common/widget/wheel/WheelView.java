/*
 * Subclass that lets callers register this package's OnWheelChangedListener on the parent wheel.
 */
package com.bellalia.common.widget.wheel;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's WheelView under this package, with its own changing-listener type.
 */
public class WheelView extends com.bellalia.dgroupdoctor.widget.wheel.WheelView {

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addChangingListener(final OnWheelChangedListener listener) {
        // Each call wraps the listener in the parent's listener type and passes this wheel in
        // place of the parent-typed one, so callers receive this class.
        super.addChangingListener(new com.bellalia.dgroupdoctor.widget.wheel.OnWheelChangedListener() {
            @Override
            public void onChanged(com.bellalia.dgroupdoctor.widget.wheel.WheelView wheel, int oldValue, int newValue) {
                listener.onChanged(WheelView.this, oldValue, newValue);
            }
        });
    }
}
