package com.bellalia.common.utils.downloader;

import android.view.View;

/**
 * Progress of one download of {@link Downloader}, reported on the main thread.
 */
public interface DownloadListener {
    void onStarted(String uri, View view);

    void onFailed(String uri, FailReason failReason, View view);

    void onComplete(String uri, String filePath, View view);

    void onCancelled(String uri, View view);
}
