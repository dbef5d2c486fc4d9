/*
 * Makes three calls to the chat server, each sending the signed-in user's id through the shared
 * request queue: reading the receive-push switch, setting it, and removing a push registration.
 * Only getPushSetting interprets the reply itself. setPushSetting hands raw Volley listeners
 * through, and removeDevice passes none, so the caller never sees its outcome.
 */
package com.bellalia.imsdk.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bellalia.imsdk.ImSdk;
import com.bellalia.imsdk.net.ImCommonRequest;
import com.bellalia.imsdk.net.ImRequestQueue;
import com.bellalia.imsdk.net.ImResult;
import com.bellalia.imsdk.net.PollingURLs;

import java.util.HashMap;
import java.util.Map;

/**
 * 推送设置 (receive pushes on/off) and device removal on the chat server.
 */
public class PushUtils {

    public static class PushSettingBean {
        /**
         * Filled from the reply's data object; it stays false when data lacks the field.
         */
        public boolean receivePush;
    }

    public interface OnGetPushSettingListener {
        void onResult(PushSettingBean pushSettings);

        void onError();
    }

    public static void getPushSetting(final OnGetPushSettingListener listener) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", ImSdk.getInstance().userId);
        ImRequestQueue.add(new ImCommonRequest(PollingURLs.getPushSetting(), params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JSONObject res = ImResult.parse(response);
                // A reply that fails to parse, a resultCode other than 1, or a missing data object
                // all end in onError, the same callback as a network failure.
                if (res != null && res.getIntValue("resultCode") == 1 && res.getJSONObject("data") != null) {
                    // data is written back to text and reparsed to map it onto PushSettingBean.
                    listener.onResult(JSON.parseObject(res.getJSONObject("data").toJSONString(), PushSettingBean.class));
                } else {
                    listener.onError();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onError();
            }
        }));
    }

    public static void setPushSetting(boolean receivePush, Response.Listener<String> listener,
                                      Response.ErrorListener errorListener) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", ImSdk.getInstance().userId);
        // Sent as the text true or false.
        params.put("receivePush", String.valueOf(receivePush));
        ImRequestQueue.add(new ImCommonRequest(PollingURLs.setPushSetting(), params, listener, errorListener));
    }

    public static void removeDevice(String regId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", ImSdk.getInstance().userId);
        params.put("regId", regId);
        ImRequestQueue.add(new ImCommonRequest(PollingURLs.removeDevice(), params, null, null));
    }
}
