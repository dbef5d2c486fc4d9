package com.bellalia.common.widget.wheel;

/**
 * Reports the current item of a WheelView changing.
 */
public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
