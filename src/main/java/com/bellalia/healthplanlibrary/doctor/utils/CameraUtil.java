/*
 * Builds and starts a screen's image intents: take a photo, pick one from the gallery, or crop
 * one. Each result comes back through onActivityResult with the caller's request code.
 * getOutputMediaFileUri makes a file URI for a result to be written to. captureImage and the crop
 * methods pass their URIs through shareUri, which turns file URIs into FileProvider content URIs
 * on Android 7 and later, and they grant the receiving app read and write access.
 */
package com.bellalia.healthplanlibrary.doctor.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 拍照、选图、裁剪
 */
public class CameraUtil {

	/**
	 * The only type getOutputMediaFileUri accepts; any other value yields null.
	 */
	public static final int MEDIA_TYPE_IMAGE = 1;

	/**
	 * 新建一个保存图片的文件
	 */
	public static Uri getOutputMediaFileUri(Context context, int type) {
		File file = getOutputMediaFile(context, type);
		return file == null ? null : Uri.fromFile(file);
	}

	private static File getOutputMediaFile(Context context, int type) {
		// Uses app-specific storage: the external Pictures folder, or a Pictures folder under
		// internal files when external storage is unavailable.
		File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		if (dir == null) {
			dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
		}
		// Returns null if the folder is missing and cannot be made. This check runs before the
		// type test, so a bad type can still create the folder.
		if (!dir.exists() && !dir.mkdirs()) {
			return null;
		}
		if (type != MEDIA_TYPE_IMAGE) {
			return null;
		}
		// The name has the form IMG_yyyyMMdd_HHmmss.jpg, so two calls within the same second give
		// the same file and the second photo overwrites the first.
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());
		return new File(dir, "IMG_" + timeStamp + ".jpg");
	}

	/**
	 * 拍照，照片存到 outputUri
	 */
	public static void captureImage(Activity activity, Uri outputUri, int requestCode) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		Uri uri = shareUri(activity, outputUri);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		// The ClipData together with the grant flags passes the URI permission to the camera app;
		// the grant flags do not cover a URI that is sent only as an extra.
		intent.setClipData(ClipData.newRawUri(null, uri));
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * 从相册选一张图
	 */
	public static void pickImageSimple(Activity activity, int requestCode) {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * 按比例裁剪并缩放到 outputX*outputY
	 */
	public static void cropImage(Activity activity, Uri sourceUri, Uri outputUri, int requestCode,
			int aspectX, int aspectY, int outputX, int outputY) {
		// Source and output both go through shareUri, so a file URI works in either role on
		// Android 7 and later.
		Intent intent = getCropIntent(shareUri(activity, sourceUri), shareUri(activity, outputUri), aspectX, aspectY);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * 裁剪，不指定输出尺寸
	 */
	public static void cropImageNoOutputXY(Activity activity, Uri sourceUri, Uri outputUri, int requestCode,
			int aspectX, int aspectY) {
		activity.startActivityForResult(getCropIntent(shareUri(activity, sourceUri), shareUri(activity, outputUri), aspectX, aspectY), requestCode);
	}

	private static Intent getCropIntent(Uri sourceUri, Uri outputUri, int aspectX, int aspectY) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(sourceUri, "image/*");
		intent.putExtra("crop", "true");
		// The aspect ratio is sent only when both values are positive; 0 or a negative value
		// leaves the crop free.
		if (aspectX > 0 && aspectY > 0) {
			intent.putExtra("aspectX", aspectX);
			intent.putExtra("aspectY", aspectY);
		}
		intent.putExtra("scale", true);
		// With return-data set to false, the result is written to outputUri instead of coming back
		// as a bitmap in the reply Intent.
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
		intent.setClipData(ClipData.newRawUri(null, outputUri));
		intent.putExtra("outputFormat", "JPEG");
		intent.putExtra("noFaceDetection", true);
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		return intent;
	}

	/**
	 * Android 7 起交给别的应用的 file uri 换成 FileProvider 的 content uri，传 file uri 会抛异常
	 */
	private static Uri shareUri(Context context, Uri uri) {
		// Only a non-null URI with the file scheme is changed, and only on SDK 24 and later. The
		// authority is the package name plus .fileprovider, which must match a provider declared
		// for the app, and the file must sit in a path that provider shares, or getUriForFile
		// throws IllegalArgumentException.
		return uri == null || !"file".equals(uri.getScheme()) || Build.VERSION.SDK_INT < Build.VERSION_CODES.N ? uri
				: FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(uri.getPath()));
	}
}
