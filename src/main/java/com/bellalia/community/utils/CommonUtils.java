package com.bellalia.community.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Community helpers: the app's CommonUtils (circle image options, coloured spans) plus dates in
 * yyyy-MM-dd form.
 */
public class CommonUtils extends com.bellalia.common.utils.CommonUtils {

    private static final String DATE_PATTERN = "yyyy-MM-dd";

    /** Today as yyyy-MM-dd. */
    public static String getDateStr() {
        return new SimpleDateFormat(DATE_PATTERN, Locale.CHINA).format(new Date());
    }

    /** Milliseconds of a yyyy-MM-dd date (local midnight), or 0 when it can't be read. */
    public static long parseData(String date) {
        try {
            return new SimpleDateFormat(DATE_PATTERN, Locale.CHINA).parse(date).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }
}
