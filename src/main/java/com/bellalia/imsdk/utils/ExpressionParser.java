package com.bellalia.imsdk.utils;

import android.content.Context;
import android.text.SpannableStringBuilder;

/**
 * 表情解析: the text is shown as typed (no emoticon images ship with the app).
 */
public class ExpressionParser {
    private static ExpressionParser instance;

    public static synchronized ExpressionParser getInstance(Context context) {
        if (instance == null) {
            instance = new ExpressionParser();
        }
        return instance;
    }

    public CharSequence addSmileySpans(CharSequence text, boolean small) {
        return new SpannableStringBuilder(text == null ? "" : text);
    }
}
