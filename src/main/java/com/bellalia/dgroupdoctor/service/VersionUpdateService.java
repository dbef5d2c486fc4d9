package com.bellalia.dgroupdoctor.service;

import android.app.DownloadManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.text.TextUtils;

import com.bellalia.common.utils.ToastUtil;

/**
 * 下载新版本安装包：交给系统下载管理器，通知栏显示进度，完成后点击通知安装。
 * extras: desc(通知标题), fileName(apk 文件名), url(下载地址)
 */
public class VersionUpdateService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			String url = intent.getStringExtra("url");
			if (TextUtils.isEmpty(url)) {
				ToastUtil.showToast(this, "下载地址无效");
			} else {
				download(url, intent.getStringExtra("desc"), intent.getStringExtra("fileName"));
			}
		}
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	private void download(String url, String desc, String fileName) {
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
		request.setTitle(desc);
		request.setDescription("正在下载新版本");
		request.setMimeType("application/vnd.android.package-archive");
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		if (!TextUtils.isEmpty(fileName)) {
			request.setDestinationInExternalFilesDir(this, Environment.DIRECTORY_DOWNLOADS, fileName);
		}
		DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
		manager.enqueue(request);
		ToastUtil.showToast(this, "开始下载新版本");
	}
}
