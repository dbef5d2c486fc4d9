package com.bellalia.common.utils;

import android.content.Context;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date and time texts. Method names carry the pattern: s = "yyyy-MM-dd", f_..._2 =
 * "yyyy-MM-dd HH:mm:ss", f_..._3 = "yyyy-MM-dd HH:mm", a = "yyyy/MM/dd HH:mm", chat = "HH:mm",
 * md = "MM月dd日"; times are milliseconds unless the name says seconds (sk_).
 */
public class TimeUtils {

    private static final String[] WEEK = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    private static String format(String pattern, long time) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    private static long parse(String pattern, String text) {
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(text.trim()).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    private static long parseLong(String text) {
        try {
            return Long.parseLong(text.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static String s_long_2_str(long time) {
        return format("yyyy-MM-dd", time);
    }

    public static String s_long_2_str1(long time) {
        return time <= 0 ? "" : format("yyyy.MM.dd HH:mm", time);
    }

    public static long s_str_2_long(String text) {
        return parse("yyyy-MM-dd", text);
    }

    public static String f_long_2_str(long time) {
        return format("yyyy-MM-dd HH:mm:ss", time);
    }

    public static String f_long_3_str(long time) {
        return format("yyyy-MM-dd HH:mm", time);
    }

    public static long f_str_3_long(String text) {
        return parse("yyyy-MM-dd HH:mm", text);
    }

    public static String a_long_3_str(long time) {
        return format("yyyy/MM/dd HH:mm", time);
    }

    public static String md_long_2_str(long time) {
        return format("MM月dd日", time);
    }

    public static String chat_long_2_str(long time) {
        return format("HH:mm", time);
    }

    /** "HH:mm" to a time of day, comparable with other values of this method. */
    public static long chat_str_2_long(String text) {
        return parse("HH:mm", text);
    }

    public static String getDateTime(long time) {
        return format("yyyy-MM-dd HH:mm", time);
    }

    public static String getSimpleDate(long time) {
        return format("yyyy-MM-dd", time);
    }

    public static String getTimeStr(long time) {
        return format("yyyy-MM-dd HH:mm", time);
    }

    public static String getTimeStr(String time) {
        return getTimeStr(parseLong(time));
    }

    public static String getNowDateTime(long time) {
        return format("yyyy-MM-dd", time);
    }

    public static String getCurrentTimeSimple() {
        return format("yyyy-MM-dd", System.currentTimeMillis());
    }

    public static String getToday() {
        return getCurrentTimeSimple();
    }

    public static String getCurrentTime() {
        return format("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis());
    }

    public static String getTimeStampNoClock(long time) {
        return format("yyyy-MM-dd", time);
    }

    /** A date and time text ("yyyy-MM-dd HH:mm[:ss]" or "yyyy-MM-dd") to milliseconds. */
    public static long getTimeStamp(String text) {
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        String[] patterns = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};
        for (String pattern : patterns) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.CHINA);
                sdf.setLenient(false);
                return sdf.parse(text.trim()).getTime();
            } catch (ParseException e) {
                // try the next pattern
            }
        }
        return 0;
    }

    /** 1 when date1 is after date2, -1 when before, 0 on the same day ("yyyy-MM-dd"). */
    public static int compareDate(String date1, String date2) {
        long t1 = s_str_2_long(date1);
        long t2 = s_str_2_long(date2);
        return t1 > t2 ? 1 : (t1 < t2 ? -1 : 0);
    }

    /** "HH:mm" of the end of a slot starting at time and lasting duration ms. */
    public static String getDesignTimeMask(long time, long duration) {
        return chat_long_2_str(time + duration);
    }

    public static String getDesignTimeMask2(long time, long duration) {
        return chat_long_2_str(time + duration);
    }

    /** Minutes to "x小时y分钟". */
    public static String m_2_h(long minutes) {
        long h = minutes / 60;
        long m = minutes % 60;
        if (h == 0) {
            return m + "分钟";
        }
        return m == 0 ? h + "小时" : h + "小时" + m + "分钟";
    }

    /** Milliseconds to "HH:mm:ss". */
    public static String getHourMinuteSecondStr(long millis) {
        long seconds = Math.max(millis, 0) / 1000;
        return String.format(Locale.CHINA, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    /** The wait from start to now, both ms: "x天y小时", "x小时y分钟" or "x分钟". */
    public static String getTimeInterval(long now, long start) {
        long diff = Math.max(now - start, 0);
        long days = diff / DAY;
        long hours = diff % DAY / HOUR;
        long minutes = diff % HOUR / MINUTE;
        if (days > 0) {
            return days + "天" + hours + "小时";
        }
        if (hours > 0) {
            return hours + "小时" + minutes + "分钟";
        }
        return minutes + "分钟";
    }

    /** "HH:mm" (or "HH:mm:ss") to 上午/下午/晚上 with the time. */
    public static String changeTimeToPeriod(String time) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        int hour;
        try {
            hour = Integer.parseInt(time.split(":")[0].trim());
        } catch (Exception e) {
            return time;
        }
        if (hour < 12) {
            return "上午" + time;
        } else if (hour < 18) {
            return "下午" + time;
        }
        return "晚上" + time;
    }

    /** Session list time: today "HH:mm", yesterday "昨天", this year "MM-dd", else "yyyy-MM-dd". */
    public static String getChatGroupTimeStr(long time) {
        if (time <= 0) {
            return "";
        }
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        if (sameDay(now, then)) {
            return format("HH:mm", time);
        }
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        if (sameDay(yesterday, then)) {
            return "昨天";
        }
        if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)) {
            return format("MM-dd", time);
        }
        return format("yyyy-MM-dd", time);
    }

    public static String getChatGroupTimeStr(String time) {
        return getChatGroupTimeStr(parseLong(time));
    }

    public static String getTimeState(long time) {
        return getChatGroupTimeStr(time);
    }

    public static String getTimeState(String time) {
        return getChatGroupTimeStr(time);
    }

    /** Comment time: "刚刚", "x分钟前", "x小时前", then "MM-dd HH:mm" or "yyyy-MM-dd HH:mm". */
    public static String getMsgTimeStr(long time) {
        long diff = System.currentTimeMillis() - time;
        if (diff < MINUTE) {
            return "刚刚";
        } else if (diff < HOUR) {
            return diff / MINUTE + "分钟前";
        } else if (diff < DAY) {
            return diff / HOUR + "小时前";
        }
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        if (then.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR)) {
            return format("MM-dd HH:mm", time);
        }
        return format("yyyy-MM-dd HH:mm", time);
    }

    public static String getMsgTimeStr(String time) {
        return getMsgTimeStr(parseLong(time));
    }

    public static String getFriendlyTimeDesc(Context context, long time) {
        return getMsgTimeStr(time);
    }

    /** A send time given as "yyyy-MM-dd HH:mm:ss" or as milliseconds. */
    public static String getFriendlyTimeDesc(Context context, String time) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        long t = getTimeStamp(time);
        return getMsgTimeStr(t > 0 ? t : parseLong(time));
    }

    /** Seconds to the time shown on a message: "HH:mm" today, else "MM-dd HH:mm" or full date. */
    public static String sk_time_long_to_chat_time_str(long seconds) {
        long time = seconds * 1000;
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        Calendar now = Calendar.getInstance();
        if (sameDay(now, then)) {
            return format("HH:mm", time);
        }
        if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)) {
            return format("MM-dd HH:mm", time);
        }
        return format("yyyy-MM-dd HH:mm", time);
    }

    /** Seconds to "yyyy-MM-dd HH:mm". */
    public static String sk_time_long_to_true_time_str(long seconds) {
        return format("yyyy-MM-dd HH:mm", seconds * 1000);
    }

    /** "yyyy-MM-dd HH:mm:ss" to "今天 HH:mm", "昨天 HH:mm", "MM-dd HH:mm" or "yyyy-MM-dd". */
    public static String getFormaterSimpleDate(String dateTime) {
        long time = getTimeStamp(dateTime);
        if (time <= 0) {
            return dateTime == null ? "" : dateTime;
        }
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        Calendar now = Calendar.getInstance();
        if (sameDay(now, then)) {
            return "今天 " + format("HH:mm", time);
        }
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        if (sameDay(yesterday, then)) {
            return "昨天 " + format("HH:mm", time);
        }
        if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)) {
            return format("MM-dd HH:mm", time);
        }
        return format("yyyy-MM-dd", time);
    }

    public static boolean isleapyear(int year) {
        return (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
    }

    /** Day of the year of today, 1-based. */
    public static int getDayInYearCount() {
        return Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
    }

    /** Day of the week of today, Monday = 1 … Sunday = 7. */
    public static int dayForWeek() {
        int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
        return day == 0 ? 7 : day;
    }

    /** Part of today now in: 1 morning (before 12), 2 afternoon (before 18), 3 evening. */
    public static int timeSetForDay() {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        if (hour < 12) {
            return 1;
        } else if (hour < 18) {
            return 2;
        }
        return 3;
    }

    /**
     * Day texts of a year list ("MM月dd日", one per day from January 1st of this year) with their
     * week day added: "MM月dd日 周一".
     */
    public static String[] addWeekStr(String[] days) {
        if (days == null) {
            return null;
        }
        String[] result = new String[days.length];
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_YEAR, 1);
        for (int i = 0; i < days.length; i++) {
            result[i] = days[i] + " " + WEEK[calendar.get(Calendar.DAY_OF_WEEK) - 1];
            calendar.add(Calendar.DAY_OF_YEAR, 1);
        }
        return result;
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
