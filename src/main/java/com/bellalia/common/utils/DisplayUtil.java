/*
 * Converts dp to pixels and builds the image options used for avatars.
 */
package com.bellalia.common.utils;

import android.content.Context;

import com.bellalia.common.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class DisplayUtil {

    public static int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5 +
        // 0.5, so 5.
        return (int) (dipValue * scale + 0.5f);
    }


    /** Options for avatars: cached, rounded corners. */
    public static DisplayImageOptions getHeadOptions() {
        // The default head image shows while loading, on failure and for an empty URI; corners get
        // a 15 px radius.
        return new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.ic_default_head)
                .showImageOnFail(R.drawable.ic_default_head)
                .showImageOnLoading(R.drawable.ic_default_head)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(15))
                .build();
    }
}
