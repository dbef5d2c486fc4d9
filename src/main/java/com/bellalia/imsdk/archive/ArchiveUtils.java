/*
 * Helpers for showing archived files: one drawable serves as the icon whatever the suffix, and
 * byte counts held as strings become short B, KB or MB labels.
 */
package com.bellalia.imsdk.archive;

import com.bellalia.imsdk.R;

public class ArchiveUtils {
    /**
     * 文件图标 (one icon for every kind of file)
     */
    public static int getFileIcon(String suffix) {
        return R.drawable.im_tool_archive_icon_normal;
    }

    /**
     * 文件大小显示: "12.3KB" / "1.2MB"
     */
    public static String formatSize(String size) {
        long n;
        try {
            n = Long.parseLong(size);
        } catch (Exception e) {
            return size == null ? "" : size;
        }
        // Text that is not a number is returned as given, and null becomes empty. For example,
        // "1536" is below 1024 * 1024, so it becomes 1536 / 1024 = "1.5KB".
        if (n < 1024) {
            return n + "B";
        } else if (n < 1024 * 1024) {
            return String.format("%.1fKB", n / 1024f);
        }
        return String.format("%.1fMB", n / 1024f / 1024f);
    }
}
