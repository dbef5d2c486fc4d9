package com.bellalia.healthplanlibrary.patient.http;

import android.content.Context;

import com.loopj.android.http.RequestParams;

/**
 * Form parameters of one request. set() skips null values, so an absent argument is not sent.
 */
public class MyRequestParams extends RequestParams {

    public MyRequestParams(Context context) {
        super();
    }

    public void set(String key, String value) {
        put(key, value);
    }
}
