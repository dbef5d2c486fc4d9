/*
 * Opens a file record's address in whatever app the system picks for it. A toast is shown when the
 * record has no address or when no app can handle it.
 */
package com.bellalia.projectshare.archive;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.bellalia.common.utils.ToastUtil;
import com.bellalia.imsdk.archive.entity.ArchiveItem;

/**
 * 打开文件: the file's address goes to the system viewer for its type.
 */
public class AppArchiveUtils {

    public static void goArchiveDetailActivity(Activity activity, int requestCode, ArchiveItem item, String from) {
        if (item == null || TextUtils.isEmpty(item.url)) {
            ToastUtil.showToast(activity, "文件不存在");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Without a MIME type, only the address guides the system's choice of app.
        if (TextUtils.isEmpty(item.mimeType)) {
            intent.setData(Uri.parse(item.url));
        } else {
            intent.setDataAndType(Uri.parse(item.url), item.mimeType);
        }
        try {
            // Started for result with the caller's request code.
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            ToastUtil.showToast(activity, "没有可以打开此文件的应用");
        }
    }
}
