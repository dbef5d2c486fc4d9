/*
 * Sends a push notification request to the chat server. The recipient ids are joined into one
 * bar-terminated string, the extra map goes as JSON and the sound flag as text. The reply is not
 * reported to the caller.
 */
package com.bellalia.imsdk.net;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

/**
 * 推送 (im/push/send): text, toUserIds ("id|id|"), param as JSON, sound on/off.
 */
public class PushSender {
    private static PushSender instance;

    public static synchronized PushSender getInstance(Context context) {
        if (instance == null) {
            instance = new PushSender();
        }
        return instance;
    }

    public void sendPushMessage(String text, String[] toUserIds, Map<String, String> param) {
        sendPushMessage(text, toUserIds, param, false);
    }

    public void sendPushMessage(String text, String[] toUserIds, Map<String, String> param, boolean sound) {
        StringBuilder ids = new StringBuilder();
        if (toUserIds != null) {
            // Every id, the last one included, is followed by a bar: {"a","b"} gives "a|b|", and a
            // null or empty array gives an empty string.
            for (String id : toUserIds) {
                ids.append(id).append("|");
            }
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("text", text);
        params.put("toUserIds", ids.toString());
        // Sent as the text true or false.
        params.put("sound", String.valueOf(sound));
        if (param != null) {
            params.put("param", JSON.toJSONString(param));
        }
        ImRequestQueue.add(new ImCommonRequest(PollingURLs.sendPush(), params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }));
    }
}
