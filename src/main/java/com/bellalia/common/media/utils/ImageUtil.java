package com.bellalia.common.media.utils;

import android.text.TextUtils;

public class ImageUtil {

    /** The address to load: url, or the given drawable when there is none. */
    public static String checkUrlForLoader(String url, int defaultResId) {
        return TextUtils.isEmpty(url) ? "drawable://" + defaultResId : url;
    }
}
