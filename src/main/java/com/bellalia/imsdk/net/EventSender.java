/*
 * Posts a typed event, addressed to one or more users, to the chat server's event endpoint as a
 * form request. The short overloads pass a null parameter map or listener and all end in the
 * four-argument sendEvent. That method encodes the map as one JSON string and reports success or
 * failure to the optional listener.
 */
package com.bellalia.imsdk.net;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

/**
 * 发送事件给其他用户 (im/event/send): eventType, toUserIds ("id|id|" or one id), param as JSON.
 */
public class EventSender {
    private static EventSender instance;

    public interface OnResultListener {
        void onResult(boolean isSuccess);
    }

    /**
     * Creates the one shared sender lazily under the class lock; the context is not kept.
     */
    public static synchronized EventSender getInstance(Context context) {
        if (instance == null) {
            instance = new EventSender();
        }
        return instance;
    }

    public void sendEvent(int eventType, String toUserIds) {
        sendEvent(eventType, toUserIds, null, null);
    }

    public void sendEvent(int eventType, String toUserIds, Map<String, String> param) {
        sendEvent(eventType, toUserIds, param, null);
    }

    public void sendEvent(int eventType, String toUserIds, OnResultListener listener) {
        sendEvent(eventType, toUserIds, null, listener);
    }

    public void sendEvent(int eventType, String toUserIds, Map<String, String> param,
                          final OnResultListener listener) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("eventType", String.valueOf(eventType));
        params.put("toUserIds", toUserIds);
        // With no map, the param field is left out of the form rather than sent empty.
        if (param != null) {
            params.put("param", JSON.toJSONString(param));
        }
        ImRequestQueue.add(new ImCommonRequest(PollingURLs.sendEvent(), params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (listener != null) {
                    // Success means the body parses as JSON with resultCode 1; without a listener
                    // the answer is dropped.
                    listener.onResult(ImResult.isSuccess(response));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (listener != null) {
                    listener.onResult(false);
                }
            }
        }));
    }
}
