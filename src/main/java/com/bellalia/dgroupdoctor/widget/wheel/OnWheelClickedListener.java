package com.bellalia.dgroupdoctor.widget.wheel;

/**
 * Implement to react to a tap on a single wheel item.
 */
public interface OnWheelClickedListener {
    /**
     * Callback method to be invoked when current item clicked
     * @param wheel
     *      the wheel view
     * @param itemIndex
     *      the index of clicked item
     */
    void onItemClicked(WheelView wheel, int itemIndex);
}
