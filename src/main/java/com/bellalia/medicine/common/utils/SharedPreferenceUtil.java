package com.bellalia.medicine.common.utils;

import android.content.Context;

/**
 * Plain values of the medicine screens kept in their own shared preferences file.
 */
public class SharedPreferenceUtil {

    private static final String NAME = "medicine";

    public static String getString(Context context, String key, String defValue) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
