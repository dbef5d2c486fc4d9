package com.bellalia.start;

import android.widget.ViewAnimator;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets ViewAnimator (the calendar's ViewFlipper) run the framework's own code: Robolectric's ShadowViewAnimator
 * does not wrap setDisplayedChild, so addView(child, 0) into an empty flipper shows child 1 of 1 and hides the grid.
 */
@Implements(ViewAnimator.class)
public class FrameworkViewAnimator extends ShadowViewGroup {
}
