package com.bellalia.common.widget;

/**
 * Page change callbacks passed on by SlidingAroundableActivity.
 */
public interface CustomOnPageChangeListener {

    void onPageSelected(int index);

    void onPageScrolled(int index, float offset, int offsetPixels);

    void onPageScrollStateChanged(int state);
}
