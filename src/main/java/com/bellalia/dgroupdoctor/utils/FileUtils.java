package com.bellalia.dgroupdoctor.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 把图片保存到应用的图片目录
 */
public class FileUtils {

	private static FileUtils instance;

	private File dir;

	private FileUtils(Context context) {
		dir = context.getExternalFilesDir("images");
		if (dir == null) {
			dir = new File(context.getFilesDir(), "images");
		}
	}

	public static FileUtils getInstance(Context context) {
		if (instance == null) {
			instance = new FileUtils(context.getApplicationContext());
		}
		return instance;
	}

	public String getFilePath(String fileName) {
		return new File(dir, fileName).getAbsolutePath();
	}

	/**
	 * 以 jpg 保存，成功返回 true
	 */
	public boolean saveFile(Bitmap bitmap, String fileName) throws IOException {
		if (bitmap == null) {
			return false;
		}
		if (!dir.exists() && !dir.mkdirs()) {
			return false;
		}
		FileOutputStream fos = new FileOutputStream(new File(dir, fileName));
		try {
			boolean ok = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
			return ok;
		} finally {
			fos.close();
		}
	}
}
