/*
 * Requests built on this class send a User-Agent built by BaseAction from the request's own
 * context, or from Cts.getContext() when none was given. They decode the body with the charset
 * named in the reply headers, with UTF-8 as the fallback. The two static factories adapt Volley's
 * callbacks to a SimpleResultListenerV2: the success listener unpacks the resultCode/data
 * envelope, the error listener reports a fixed message, and both finish by calling onDone.
 */
package com.bellalia.common.toolbox;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.bellalia.common.Cts;
import com.bellalia.common.async.SimpleResultListenerV2;
import com.bellalia.common.http.BaseAction;
import com.bellalia.common.utils.Logger;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * The app's Volley string request: sends the app's user agent and reads replies as UTF-8 unless
 * the server names another charset. Subclasses give the form fields through getParams().
 */
public class DCommonRequest extends StringRequest {

    private Context mContext;

    public DCommonRequest(Context context, int method, String url, Response.Listener<String> listener,
                          Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        mContext = context;
    }

    public DCommonRequest(int method, String url, Response.Listener<String> listener,
                          Response.ErrorListener errorListener) {
        // Without a context, getHeaders falls back to Cts.getContext(). If that is null too, no
        // User-Agent is sent.
        this(null, method, url, listener, errorListener);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = new HashMap<String, String>();
        Context context = mContext != null ? mContext : Cts.getContext();
        if (context != null) {
            headers.put("User-Agent", BaseAction.getUserAgent(context));
        }
        return headers;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            // parseCharset takes the charset from the Content-Type header and gives UTF-8 when
            // there is none.
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // A charset name the platform doesn't know falls back to the platform's default
            // charset.
            parsed = new String(response.data);
        }
        // Passing the parsed cache headers lets Volley's cache follow the server's caching
        // headers.
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }

    /**
     * Reads the envelope: resultCode 1 gives onSuccess(data as JSON text), anything else
     * onError(resultMsg); onDone follows either.
     */
    public static Response.Listener<String> makeSucListener(final SimpleResultListenerV2 lis) {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                String data = null;
                boolean ok = false;
                try {
                    // A reply that can't be read as a JSON object ends in the catch below with a
                    // fixed parse-failure message.
                    JSONObject root = JSON.parseObject(response);
                    // getIntValue reads a missing resultCode as 0, which takes the error path.
                    if (root.getIntValue("resultCode") == 1) {
                        // data is handed on as raw JSON text, and is null when the field is
                        // absent.
                        data = root.getString("data");
                        ok = true;
                    } else {
                        lis.onError(root.getString("resultMsg"));
                    }
                } catch (Exception e) {
                    lis.onError("数据解析失败");
                }
                // onSuccess runs outside the parsing try, so its exceptions are only logged, are
                // not reported as a parse failure, and onDone still follows.
                if (ok) {
                    try {
                        lis.onSuccess(data);
                    } catch (Exception e) {
                        Logger.e("DCommonRequest", "onSuccess failed", e);
                    }
                }
                lis.onDone();
            }
        };
    }

    public static Response.ErrorListener makeErrListener(final SimpleResultListenerV2 lis) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Every Volley error, whether timeout, no connection or server status, gives the
                // same fixed message, and the cause is not passed on.
                lis.onError("网络连接失败，请稍后重试");
                lis.onDone();
            }
        };
    }
}
