/*
 * Reads and writes strings in one private preferences file named by NAME. putString uses apply, so
 * the write reaches disk in the background while an immediate getString already sees the new
 * value.
 */
package com.bellalia.common.media.utils;

import android.content.Context;

/**
 * Plain values kept in the app's shared preferences file.
 */
public class SharedPreferenceUtil {

    private static final String NAME = "bellalia_common";

    public static String getString(Context context, String key, String defValue) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
