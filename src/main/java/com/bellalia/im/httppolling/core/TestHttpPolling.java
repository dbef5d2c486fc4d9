/*
 * Single lazily created AbsHttpPolling subclass whose URL and parameters are null and whose
 * response handler does nothing.
 */
package com.bellalia.im.httppolling.core;

import java.util.Map;

public class TestHttpPolling extends AbsHttpPolling {

    private static volatile TestHttpPolling instance = null;

    private TestHttpPolling() {

    }

    public static TestHttpPolling getInstance() {
        // Double-checked locking: the volatile field makes a fully built instance visible to other
        // threads, and the second check stops two threads from each creating one.
        if (instance == null) {
            synchronized (TestHttpPolling.class) {
                if (instance == null) {
                    instance = new TestHttpPolling();
                }
            }
        }
        return instance;
    }

    @Override
    public String getUrl() {
        return null;
    }

    @Override
    protected Map<String, String> getHttpParams() {
        return null;
    }

    @Override
    protected void deliverResponse(String response) {

    }
}
