/*
 * Converts dp to pixels by screen density, rounding: 3 dp at density 1.5 gives 5.
 */
package com.bellalia.common.media.utils;

import android.content.Context;

public class DisplayUtil {

    public static int dip2px(Context context, float dipValue) {
        return (int) (dipValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
