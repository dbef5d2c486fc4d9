package com.bellalia.common.async;

import com.bellalia.common.http.HttpException;

/**
 * One background request run by AsyncTaskManager: doInBackground on a worker thread, the other
 * callbacks on the main thread.
 */
public interface OnDataListener<T> {

    T doInBackground(int requsetCode) throws HttpException;

    void onSuccess(int requestCode, T result);

    /**
     * Return true when the result was handled here and onSuccess should not run.
     */
    boolean onIntercept(int requestCode, T result);

    void onFailure(int requestCode, int state, T result);
}
