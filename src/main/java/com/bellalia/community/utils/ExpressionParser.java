package com.bellalia.community.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * The IM ExpressionParser plus the reply line form: "name回复 target: content time" with both names
 * in blue and the time in grey.
 */
public class ExpressionParser extends com.bellalia.imsdk.utils.ExpressionParser {

    private static final int NAME_COLOR = Color.parseColor("#496FB7");
    private static final int TIME_COLOR = Color.parseColor("#999999");
    private static ExpressionParser instance;

    public static synchronized ExpressionParser getInstance(Context context) {
        if (instance == null) {
            instance = new ExpressionParser();
        }
        return instance;
    }

    /**
     * @param starUser length of the replying user's name at the start
     * @param endUser  length of the target user's name, which follows "回复 "
     * @param timeStar index where the time starts
     */
    public CharSequence addSmileySpans(String text, int starUser, int endUser, int timeStar) {
        SpannableStringBuilder builder = new SpannableStringBuilder(addSmileySpans(text, false));
        int len = builder.length();
        setColor(builder, NAME_COLOR, 0, starUser, len);
        int targetStart = starUser + 3;
        setColor(builder, NAME_COLOR, targetStart, targetStart + endUser, len);
        setColor(builder, TIME_COLOR, timeStar, len, len);
        return builder;
    }

    private static void setColor(SpannableStringBuilder builder, int color, int start, int end, int len) {
        if (start >= 0 && start < end && end <= len) {
            builder.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
