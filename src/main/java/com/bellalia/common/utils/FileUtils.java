/*
 * File helpers that take a file name from a path or URL and write or read whole text files as
 * UTF-8. Both I/O methods log failures through Logger and report them by return value (false or
 * null) rather than throwing. Each closes its stream in finally through close, which ignores
 * errors from closing.
 */
package com.bellalia.common.utils;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    /** The file name with its extension: the part after the last '/', without any query. */
    public static String getFileNameWithEx(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        String name = path;
        // The query is cut off first so that a '/' inside it does not count: "a/b.jpg?x=1/2" gives
        // "b.jpg".
        int query = name.indexOf('?');
        if (query >= 0) {
            name = name.substring(0, query);
        }
        int slash = name.lastIndexOf('/');
        return slash >= 0 ? name.substring(slash + 1) : name;
    }

    /** Writes text to the file (UTF-8), making its folder. */
    public static boolean saveFile(File file, String content) {
        OutputStream out = null;
        try {
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            // Any existing content is replaced; a null content throws inside the try and ends as
            // false.
            out = new FileOutputStream(file);
            out.write(content.getBytes("UTF-8"));
            return true;
        } catch (Exception e) {
            Logger.e("FileUtils", "saveFile " + file + ": " + e);
            return false;
        } finally {
            close(out);
        }
    }

    /** The file's text (UTF-8), or null when it can't be read. */
    public static String readFile(File file) {
        if (file == null || !file.exists()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // Reads 4 KB at a time until read reports the end; the whole file is held in memory
            // before decoding.
            while ((n = in.read(buffer)) > 0) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toString("UTF-8");
        } catch (Exception e) {
            Logger.e("FileUtils", "readFile " + file + ": " + e);
            return null;
        } finally {
            close(in);
        }
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Exception ignored) {
            }
        }
    }
}
