package com.bellalia.common.utils;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;

import java.util.Map;

/**
 * The one Volley queue of the app and small helpers around it.
 */
public class VolleyUtil {
    private static RequestQueue queue;

    public static RequestQueue getQueue(Context context) {
        if (queue == null) {
            synchronized (VolleyUtil.class) {
                if (queue == null) {
                    queue = Volley.newRequestQueue(context.getApplicationContext());
                }
            }
        }
        return queue;
    }

    /**
     * Adds the request tagged with the screen, so cancelAll(context, context) drops it.
     */
    public static void addRequest(Context context, Request<?> request) {
        request.setTag(context);
        getQueue(context).add(request);
    }

    public static void cancelAll(Context context, Object tag) {
        getQueue(context).cancelAll(tag);
    }

    /**
     * Volley cannot encode a null value: those are sent as empty text.
     */
    public static Map<String, String> checkParam(Map<String, String> params) {
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getValue() == null) {
                entry.setValue("");
            }
        }
        return params;
    }

    public static Response.Listener<String> getEmptyListener() {
        return getEmptyListener("VolleyUtil");
    }

    /**
     * A listener that only logs the reply, for requests whose answer nobody reads.
     */
    public static Response.Listener<String> getEmptyListener(final String tag) {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Logger.d(tag, "response = " + response);
            }
        };
    }
}
