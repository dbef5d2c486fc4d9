/*
 * Prepares an image for upload. It checks that the path exists, decodes the image, can shrink it
 * by a power-of-two sample until the longest side is about 1280, and writes it as a JPEG at the
 * given quality into a compress folder under the app cache. Every failure reaches the caller as
 * FileNotFoundException, and the decoded bitmap is recycled after writing.
 */
package com.bellalia.healthplanlibrary.doctor.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bellalia.common.Cts;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 上传前的图片压缩
 */
public class FileUtil {

	/** 压缩后图片的最长边 */
	private static final int MAX_SIDE = 1280;

	/**
	 * 缩放并按质量压缩，返回压缩后文件的路径
	 */
	public static String compressImage(String filePath, int quality) throws FileNotFoundException {
		return compressImageToFile(filePath, quality).getAbsolutePath();
	}

	/**
	 * 缩放（最长边不超过1280）并按质量压缩成 jpg
	 */
	public static File compressImageToFile(String filePath, int quality) throws FileNotFoundException {
		File src = checkFile(filePath);
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(src.getPath(), options);
		int sample = 1;
		// Doubles sample until the longest side divided by it is at most MAX_SIDE. A 4000x3000
		// photo gives 4000, 2000, then 1000, so sample is 4 and the result is about 1000x750. If
		// reading the bounds fails, the sizes are not positive, the loop never runs, and the later
		// decode returns null.
		while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return saveBitmap(BitmapFactory.decodeFile(src.getPath(), options), src, quality);
	}

	/**
	 * 保持尺寸，只按质量压缩成 jpg
	 */
	public static File compressImageToFile2(String filePath, int quality) throws FileNotFoundException {
		File src = checkFile(filePath);
		return saveBitmap(BitmapFactory.decodeFile(src.getPath()), src, quality);
	}

	private static File checkFile(String filePath) throws FileNotFoundException {
		if (filePath == null || !new File(filePath).exists()) {
			throw new FileNotFoundException(filePath);
		}
		return new File(filePath);
	}

	private static File saveBitmap(Bitmap bitmap, File src, int quality) throws FileNotFoundException {
		if (bitmap == null) {
			throw new FileNotFoundException(src.getPath());
		}
		File dir = new File(Cts.getContext().getCacheDir(), "compress");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// The name is the current millis, an underscore and the source name without its last
		// extension, so photo.png becomes <millis>_photo.jpg.
		File out = new File(dir, System.currentTimeMillis() + "_" + src.getName().replaceAll("\\.[^.]*$", "") + ".jpg");
		FileOutputStream fos = new FileOutputStream(out);
		try {
			// compress reports failure by returning false. That is turned into an IOException so
			// the catch below deletes the partial file.
			if (!bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos)) {
				throw new IOException(out.getPath());
			}
			fos.flush();
		} catch (IOException e) {
			e.printStackTrace();
			out.delete();
			throw new FileNotFoundException(out.getPath());
		} finally {
			try {
				fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// The bitmap is decoded inside this class and never returned, so it is recycled here
			// whether or not the write succeeded.
			bitmap.recycle();
		}
		return out;
	}
}
