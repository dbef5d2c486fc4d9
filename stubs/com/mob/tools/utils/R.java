/*
 * Stand-in for MobTools' com.mob.tools.utils.R (ShareSDK's helper): the cache folder where share
 * images are written, with a trailing separator.
 */
package com.mob.tools.utils;

import android.content.Context;

import java.io.File;

public class R {

    public static String getCachePath(Context context, String category) {
        File dir = new File(context.getCacheDir(), "ShareSDK" + (category == null ? "" : File.separator + category));
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }
}
