/*
 * Keeps one Volley queue, built lazily from the SDK's context, through which every request in
 * these files is sent.
 */
package com.bellalia.imsdk.net;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.bellalia.imsdk.ImSdk;

/**
 * The chat SDK's one Volley queue.
 */
public class ImRequestQueue {
    private static RequestQueue queue;

    /**
     * Synchronized so that two first callers cannot build two queues.
     */
    public static synchronized void add(Request<?> request) {
        if (queue == null) {
            queue = Volley.newRequestQueue(ImSdk.getInstance().context);
        }
        queue.add(request);
    }
}
