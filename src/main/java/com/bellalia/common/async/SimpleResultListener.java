package com.bellalia.common.async;

/**
 * The outcome of a request that returns no data.
 */
public interface SimpleResultListener {

    void onSuccess();

    void onError(String msg);
}
