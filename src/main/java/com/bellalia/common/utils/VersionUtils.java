/*
 * Decides whether a given version string is newer than the installed app's version name by
 * comparing the dot-separated numeric parts from left to right, treating missing parts as zero.
 */
package com.bellalia.common.utils;

import android.content.Context;
import android.text.TextUtils;

public class VersionUtils {

    /**
     * Whether newVersion ("1.2.10") is above the installed version name, comparing number by
     * number.
     */
    public static boolean hasNewVersion(Context context, String newVersion) {
        if (TextUtils.isEmpty(newVersion)) {
            return false;
        }
        String current;
        try {
            // If the package lookup fails, this reports no new version instead of throwing.
            current = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return false;
        }
        if (current == null) {
            current = "0";
        }
        String[] a = newVersion.trim().split("\\.");
        String[] b = current.trim().split("\\.");
        // Example: "1.2.10" against "1.2.9" gives 1=1, 2=2, then 10>9, so true; "1.2" against
        // "1.2.0" pads the missing part with 0 and ends equal, so false.
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? toInt(a[i]) : 0;
            int y = i < b.length ? toInt(b[i]) : 0;
            if (x != y) {
                return x > y;
            }
        }
        return false;
    }

    private static int toInt(String s) {
        try {
            // Non-digits are stripped first, so "3b" reads as 3; a part with no digits or too many
            // digits fails to parse and counts as 0.
            return Integer.parseInt(s.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
