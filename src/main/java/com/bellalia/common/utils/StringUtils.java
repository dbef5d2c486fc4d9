package com.bellalia.common.utils;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

public class StringUtils {

    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    private static final Pattern PASSWORD = Pattern.compile("^[\\x21-\\x7e]{6,18}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    private static final Pattern FOUR_CODE = Pattern.compile("^\\d{4}$");
    private static final String[] WEEK = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    /** 11 digits starting with 1. */
    public static boolean isPhoneNumber(String phone) {
        return phone != null && PHONE.matcher(phone.trim()).matches();
    }

    /** 6 to 18 visible ASCII characters, no spaces. */
    public static boolean isPassWord(String password) {
        return password != null && PASSWORD.matcher(password).matches();
    }

    public static boolean isFourIdentifyingCode(String code) {
        return code != null && FOUR_CODE.matcher(code.trim()).matches();
    }

    /** A name of 1 to 20 characters, Chinese or Latin letters, with no digits or symbols. */
    public static boolean isUserName(String name) {
        return name != null && name.trim().matches("^[\\u4e00-\\u9fa5a-zA-Z·• ]{1,20}$");
    }

    public static boolean isEmail(String email) {
        return email != null && EMAIL.matcher(email.trim()).matches();
    }

    public static String unNullString(String str) {
        return str == null ? "" : str;
    }

    public static String handleNull(String str) {
        return TextUtils.isEmpty(str) || "null".equals(str) ? "" : str;
    }

    /**
     * Full address of an avatar: a URL stays as it is, a stored file name is resolved on the
     * avatar bucket; no file name gives "".
     */
    public static String getAvatarUrl(String userId, String headPicFileName) {
        if (TextUtils.isEmpty(headPicFileName)) {
            return "";
        }
        if (headPicFileName.startsWith("http") || headPicFileName.startsWith("file://")
                || headPicFileName.startsWith("drawable://")) {
            return headPicFileName;
        }
        return QiNiuUtils.getFileUrl(QiNiuUtils.BUCKET_AVATAR, headPicFileName);
    }

    /** Drops the image-processing suffix ("?imageView2/...") of a thumbnail address. */
    public static String thumbnailUrl2originalUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        int index = url.indexOf("?imageView2");
        if (index < 0) {
            index = url.indexOf("?imageMogr2");
        }
        return index < 0 ? url : url.substring(0, index);
    }

    /** Joins the items with commas; an empty or null list gives "". */
    public static String spliceString(List<String> list) {
        StringBuilder sb = new StringBuilder();
        if (list != null) {
            for (String s : list) {
                if (TextUtils.isEmpty(s)) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append(",");
                }
                sb.append(s);
            }
        }
        return sb.toString();
    }

    /** Yuan as typed ("12.5") to fen ("1250"); text that is no number gives "0". */
    public static String changeMoneyYuanToFen(String yuan) {
        try {
            return new BigDecimal(yuan.trim()).multiply(new BigDecimal(100))
                    .setScale(0, BigDecimal.ROUND_HALF_UP).toPlainString();
        } catch (Exception e) {
            return "0";
        }
    }

    /** Age in whole years between birthday and now (both in ms); null when birthday is unset. */
    public static String getAgeStr(long birthday, long now) {
        if (birthday <= 0 || birthday > now) {
            return null;
        }
        Calendar birth = Calendar.getInstance();
        birth.setTimeInMillis(birthday);
        Calendar today = Calendar.getInstance();
        today.setTimeInMillis(now);
        int age = today.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        if (today.get(Calendar.MONTH) < birth.get(Calendar.MONTH)
                || (today.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
                && today.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return String.valueOf(Math.max(age, 0));
    }

    /** "yyyy年MM月" of the given time (ms). */
    public static String getDate(long time) {
        return new SimpleDateFormat("yyyy年MM月", Locale.CHINA).format(new Date(time));
    }

    /** Week days given as numbers ("1,2,7", 7 or 0 = Sunday) to "周一、周二、周日". */
    public static String getWeekString(String week) {
        if (TextUtils.isEmpty(week)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (String s : week.split("[,，]")) {
            try {
                int day = Integer.parseInt(s.trim()) % 7;
                if (sb.length() > 0) {
                    sb.append("、");
                }
                sb.append(WEEK[day]);
            } catch (NumberFormatException e) {
                // skip what is not a day number
            }
        }
        return sb.toString();
    }

    public static String getWeekString(int week) {
        return getWeekString(String.valueOf(week));
    }

    /** Escaped HTML characters back to text. */
    public static String replaceSpecialChar(String str) {
        if (str == null) {
            return "";
        }
        return str.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
                .replace("&#39;", "'").replace("&nbsp;", " ").replace("&amp;", "&");
    }
}
