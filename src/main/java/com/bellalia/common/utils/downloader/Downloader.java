/*
 * Downloads a URL into a file in the directory set by init, running at most two transfers at once
 * on a thread pool and posting every listener call to the main thread. With an empty URL or no
 * directory the listener gets an UNKNOWN failure; a non-empty file already at the target path
 * counts as complete at once. Otherwise the body is streamed into a ".tmp" sibling that is renamed
 * into place, and an IOException deletes the target and reports IO_ERROR with the cause. The
 * single instance is created lazily under a lock.
 */
package com.bellalia.common.utils.downloader;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bellalia.common.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads files (voice messages) into the folder given to {@link #init(String)}, each under its
 * file name; a file already there is reported complete without downloading again.
 */
public class Downloader {

    private static Downloader instance;

    private final ExecutorService mExecutor = Executors.newFixedThreadPool(2);
    /**
     * Bound to the main looper, so listener callbacks run on the UI thread in the order they were
     * posted.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private String mDir;

    public static synchronized Downloader getInstance() {
        if (instance == null) {
            instance = new Downloader();
        }
        return instance;
    }

    public void init(String dir) {
        mDir = dir;
    }

    public void addDownload(final String url, final DownloadListener listener) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(mDir)) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onFailed(url, new FailReason(FailReason.FailType.UNKNOWN, null), null);
                    }
                }
            });
            return;
        }
        final File file = new File(mDir, FileUtils.getFileNameWithEx(url));
        // A zero-length file counts as missing and is downloaded again.
        if (file.exists() && file.length() > 0) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onComplete(url, file.getAbsolutePath(), null);
                    }
                }
            });
            return;
        }
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // onStarted is posted before the lock is taken, so it can arrive while another
                // thread is still fetching the same file.
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onStarted(url, null);
                        }
                    }
                });
                try {
                    // Locking on the interned path string serializes work on the same target
                    // across threads; the check is repeated inside the lock so a second caller
                    // finds the finished file and skips the transfer.
                    synchronized (file.getAbsolutePath().intern()) {
                        if (!(file.exists() && file.length() > 0)) {
                            download(url, file);
                        }
                    }
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onComplete(url, file.getAbsolutePath(), null);
                            }
                        }
                    });
                } catch (final IOException e) {
                    // The target is removed so a later addDownload does not report a leftover file
                    // as complete.
                    file.delete();
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onFailed(url, new FailReason(FailReason.FailType.IO_ERROR, e), null);
                            }
                        }
                    });
                }
            }
        });
    }

    private void download(String url, File file) throws IOException {
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        // The body is written to ".tmp" and renamed only after the whole stream is read, so a
        // partial download never sits under the final name that the size check accepts.
        File temp = new File(file.getAbsolutePath() + ".tmp");
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(30000);
        InputStream in = null;
        OutputStream out = null;
        try {
            // Any status other than 200, including redirects, becomes an IOException and so
            // reaches onFailed.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            in = conn.getInputStream();
            out = new FileOutputStream(temp);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } finally {
            if (in != null) {
                in.close();
            }
            if (out != null) {
                out.close();
            }
            conn.disconnect();
        }
        // renameTo reports failure by returning false, so it is turned into an IOException to
        // reach the caller's catch.
        if (!temp.renameTo(file)) {
            throw new IOException("rename " + temp);
        }
    }

    private void post(Runnable runnable) {
        mHandler.post(runnable);
    }
}
