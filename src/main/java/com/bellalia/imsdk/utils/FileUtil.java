/*
 * Shrinks a picture before it is sent. The image is decoded at a power-of-two reduction until
 * neither side exceeds 1280 pixels, then rewritten as JPEG under the app cache's compress folder.
 * compressImage rejects a missing path and falls back to the original path when
 * compressImageToFile returns null.
 */
package com.bellalia.imsdk.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bellalia.imsdk.ImSdk;

import java.io.File;
import java.io.FileOutputStream;

public class FileUtil {
    /**
     * 压缩图片为 jpg (quality 0-100), returns the new file's path, or the original path when it
     * can't be read.
     */
    public static String compressImage(String filePath, int quality) throws java.io.FileNotFoundException {
        if (!new File(filePath).exists()) {
            throw new java.io.FileNotFoundException(filePath);
        }
        File file = compressImageToFile(filePath, quality);
        return file == null ? filePath : file.getAbsolutePath();
    }

    public static File compressImageToFile(String filePath, int quality) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        // Reads only the dimensions, so measuring costs no pixel memory.
        BitmapFactory.decodeFile(filePath, opts);
        int sample = 1;
        // Integer division decides. A 4000x3000 photo tries 2 (2000), then 4 (1000x750) and stops;
        // a width of 2561 stops at 2, because 2561/2 is 1280.
        while (opts.outWidth / sample > 1280 || opts.outHeight / sample > 1280) {
            sample *= 2;
        }
        opts = new BitmapFactory.Options();
        opts.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, opts);
        if (bitmap == null) {
            return null;
        }
        File dir = new File(ImSdk.getInstance().context.getCacheDir(), "compress");
        dir.mkdirs();
        File out = new File(dir, System.currentTimeMillis() + ".jpg");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(out);
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos)) {
                // A failed encode leaves a partial file, so it is deleted before returning null.
                out.delete();
                return null;
            }
            return out;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs on every path after a successful decode, so the written file is the only thing
            // the caller gets back.
            bitmap.recycle();
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
