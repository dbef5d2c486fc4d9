/*
 * Form parameters with a helper that copies every entry of a string map into them.
 */
package com.bellalia.common.http;

import java.util.Map;

/**
 * Form parameters of a synchronous request.
 */
public class RequestParams extends com.loopj.android.http.RequestParams {

    public void putAll(Map<String, String> map) {
        // A null map adds nothing.
        if (map == null) {
            return;
        }
        for (Map.Entry<String, String> entry : map.entrySet()) {
            // Entries are added one by one through put.
            put(entry.getKey(), entry.getValue());
        }
    }

    @Override
    public String getParamString() {
        return super.getParamString();
    }
}
