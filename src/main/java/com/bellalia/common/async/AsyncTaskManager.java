package com.bellalia.common.async;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.bellalia.common.http.HttpException;
import com.bellalia.common.utils.Logger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs OnDataListener requests on one worker thread and reports back on the main thread:
 * onIntercept first, then onSuccess with the result, or onFailure with a state when there is no
 * network (HTTP_NULL_CODE) or the request threw (HTTP_ERROR_CODE, REQUEST_ERROR_CODE).
 */
public class AsyncTaskManager {
    public static final int REQUEST_SUCCESS_CODE = 200;
    public static final int REQUEST_ERROR_CODE = -999;
    public static final int HTTP_ERROR_CODE = -200;
    public static final int HTTP_NULL_CODE = -400;

    private static AsyncTaskManager instance;

    private final Context mContext;
    // one worker, so a screen's requests are answered in the order it made them (SearchActivity loads its
    // history, then the keyword's search, whose results must come last)
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private AsyncTaskManager(Context context) {
        mContext = context.getApplicationContext();
    }

    public static AsyncTaskManager getInstance(Context context) {
        if (instance == null) {
            synchronized (AsyncTaskManager.class) {
                if (instance == null) {
                    instance = new AsyncTaskManager(context);
                }
            }
        }
        return instance;
    }

    public void request(int requestCode, OnDataListener listener) {
        request(requestCode, true, listener);
    }

    /**
     * With isCheckNetwork the request fails at once when the device has no connection.
     */
    public void request(final int requestCode, boolean isCheckNetwork, final OnDataListener listener) {
        if (isCheckNetwork && !isNetworkConnected()) {
            deliver(requestCode, HTTP_NULL_CODE, null, listener);
            return;
        }
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Object result = null;
                int state = REQUEST_SUCCESS_CODE;
                try {
                    result = listener.doInBackground(requestCode);
                } catch (HttpException e) {
                    Logger.e("AsyncTaskManager", "request " + requestCode + " failed", e);
                    state = HTTP_ERROR_CODE;
                } catch (Exception e) {
                    Logger.e("AsyncTaskManager", "request " + requestCode + " failed", e);
                    state = REQUEST_ERROR_CODE;
                }
                deliver(requestCode, state, result, listener);
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void deliver(final int requestCode, final int state, final Object result, final OnDataListener listener) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (state != REQUEST_SUCCESS_CODE) {
                    listener.onFailure(requestCode, state, result);
                } else if (!listener.onIntercept(requestCode, result)) {
                    listener.onSuccess(requestCode, result);
                }
            }
        });
    }

    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnectedOrConnecting();
    }
}
