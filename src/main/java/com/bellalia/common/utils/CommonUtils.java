/*
 * Static helpers that share no state: number formatting, circle image options, coloring parts of a
 * text and byte-bounded truncation, plus small Android helpers for status bar height, the soft
 * keyboard, joining lists and the app details screen.
 */
package com.bellalia.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.util.List;

public class CommonUtils {

    /** A number without a needless ".0": 2.0 → "2", 2.5 → "2.5"; other values as text. */
    public static String doubleTrans(Object value) {
        if (value == null) {
            return "";
        }
        try {
            // Examples: "2.50" gives "2.5", and "100" stays "100" because toPlainString avoids the
            // "1E+2" that stripTrailingZeros produces.
            return new BigDecimal(String.valueOf(value).trim()).stripTrailingZeros().toPlainString();
        } catch (NumberFormatException e) {
            // Text that is not a number, such as "abc", comes back unchanged.
            return String.valueOf(value);
        }
    }

    /** Options that show an image as a circle, cached. */
    public static DisplayImageOptions getCircleOptions() {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new CircleBitmapDisplayer())
                .build();
    }

    /** The text with every occurrence of each given part drawn in color. */
    public static SpannableStringBuilder getColorSpannBuilder(int color, String text, String... parts) {
        // A null text gives an empty builder, with nothing colored.
        SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
        if (text == null || parts == null) {
            return builder;
        }
        for (String part : parts) {
            if (TextUtils.isEmpty(part)) {
                continue;
            }
            int start = text.indexOf(part);
            while (start >= 0) {
                builder.setSpan(new ForegroundColorSpan(color), start, start + part.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The search resumes after the end of each match, so overlapping matches are
                // colored once: in "aaa" with part "aa", only characters 0 to 2 are colored.
                start = text.indexOf(part, start + part.length());
            }
        }
        return builder;
    }

    /**
     * The longest start of str that takes at most byteCount bytes in charsetName, never cutting a
     * character in two.
     */
    public static String getSubString(String str, int byteCount, String charsetName)
            throws UnsupportedEncodingException {
        if (str == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        int bytes = 0;
        // Stepping by code point keeps surrogate pairs such as emoji whole.
        for (int i = 0; i < str.length(); i = str.offsetByCodePoints(i, 1)) {
            String c = str.substring(i, str.offsetByCodePoints(i, 1));
            // Example in GBK with byteCount 3: for "ab中", a brings the count to 1 and b to 2, but
            // 中 would make it 4, so the result is "ab".
            bytes += c.getBytes(charsetName).length;
            if (bytes > byteCount) {
                break;
            }
            sb.append(c);
        }
        return sb.toString();
    }

    /** str when it fits in length GBK bytes, else its start of length - 1 bytes with "...". */
    public static String getLengthString(String str, int length) throws UnsupportedEncodingException {
        if (str == null) {
            return "";
        }
        if (str.getBytes("GBK").length <= length) {
            return str;
        }
        // Example: "abcdef" with length 5 is 6 bytes, so it becomes getSubString(..., 4), "abcd",
        // plus "...", giving "abcd...".
        return getSubString(str, length - 1, "GBK") + "...";
    }

    public static int getStatusBarHeight(Context context) {
        // The system status_bar_height dimension is looked up by name, and 0 is returned when it
        // is not found.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Nothing happens when no view has focus.
        if (view != null && imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** The items joined with commas. */
    public static String listToString(List<String> list) {
        if (list == null) {
            return "";
        }
        return TextUtils.join(",", list);
    }

    /** The system screen with this app's details (permissions). */
    public static Intent getAppDetailSettingIntent(String packageName) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The data must be a package: URI naming the app for the settings screen to open its
        // details.
        intent.setData(Uri.fromParts("package", packageName, null));
        return intent;
    }

}
