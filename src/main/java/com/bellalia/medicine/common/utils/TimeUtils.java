/*
 * Gives today's date from the device clock, building a new formatter on each call.
 */
package com.bellalia.medicine.common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    /**
     * Today as "yyyy-MM-dd".
     */
    public static String getTimeDay() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }
}
