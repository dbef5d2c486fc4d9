/*
 * Stores objects with Java serialization in files named by their key, inside an object_cache
 * folder in the cache directory of Cts.getContext(). A write overwrites any earlier file for the
 * key. A read deletes a file that can't be deserialized, so a bad entry is treated as missing from
 * then on.
 */
package com.bellalia.common.utils;

import android.text.TextUtils;

import com.bellalia.common.Cts;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Keeps serializable objects in files under the app's cache folder, one file a key.
 */
public class CacheManager {

    private static File getFile(String key) {
        // The folder is created on first use, and again on any later call that finds it gone.
        File dir = new File(Cts.getContext().getCacheDir(), "object_cache");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The key is used directly as the file name, so it must be a valid file name with no path
        // separators.
        return new File(dir, key);
    }

    public static boolean writeObject(Object object, String key) {
        // The instanceof test checks only the top object; a non-serializable field inside it still
        // fails in writeObject and returns false from the catch.
        if (TextUtils.isEmpty(key) || !(object instanceof Serializable)) {
            return false;
        }
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(new FileOutputStream(getFile(key)));
            out.writeObject(object);
            // true is returned only after writeObject completed; closing in finally then flushes
            // the stream, and a failure while closing is ignored.
            return true;
        } catch (Exception e) {
            Logger.e("CacheManager", "writeObject " + key + ": " + e);
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /** The object kept under key, or null when there is none or it can't be read. */
    public static Object readObject(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        File file = getFile(key);
        if (!file.exists()) {
            return null;
        }
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new FileInputStream(file));
            return in.readObject();
        } catch (Exception e) {
            Logger.e("CacheManager", "readObject " + key + ": " + e);
            // A file that fails to read, whether corrupt or written by a changed class, is deleted
            // so later reads return null at once.
            file.delete();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    public static void clearCache(String key) {
        if (!TextUtils.isEmpty(key)) {
            getFile(key).delete();
        }
    }
}
