/*
 * Volley request that POSTs form params and turns the JSON reply into an ArrayResult.
 * parseNetworkResponse runs on Volley's network thread and reads resultCode, resultMsg and the
 * data array as clazz instances. deliverResponse then passes the result to the listener, while a
 * reply that cannot be parsed reaches the error listener as a ParseError.
 */
package com.bellalia.dgroupdoctor.utils.volley;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.bellalia.common.http.BaseAction;

import java.util.HashMap;
import java.util.Map;

/**
 * POSTs params as a form and hands the reply to the listener as ArrayResult, its data parsed as a
 * list of clazz.
 */
public class StringJsonArrayRequest<T> extends Request<ArrayResult<T>> {

    public interface Listener<T> {
        void onResponse(ArrayResult<T> result);
    }

    private final Context mContext;
    private final Listener<T> mListener;
    private final Class<T> mClazz;
    private final Map<String, String> mParams;

    public StringJsonArrayRequest(Context context, String url, Response.ErrorListener errorListener,
                                  Listener<T> listener, Class<T> clazz, Map<String, String> params) {
        super(Method.POST, url, errorListener);
        mContext = context;
        mListener = listener;
        mClazz = clazz;
        mParams = params;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // Volley form-encodes this map into the POST body; a null or empty map sends no body.
        return mParams;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Only the app's User-Agent is sent, and only when a context was given; otherwise the
        // headers are empty.
        Map<String, String> headers = new HashMap<String, String>();
        if (mContext != null) {
            headers.put("User-Agent", BaseAction.getUserAgent(mContext));
        }
        return headers;
    }

    @Override
    protected Response<ArrayResult<T>> parseNetworkResponse(NetworkResponse response) {
        try {
            // Decodes with the charset named in Content-Type, falling back to UTF-8.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            JSONObject root = JSON.parseObject(json);
            ArrayResult<T> result = new ArrayResult<T>();
            // getIntValue gives 0 when resultCode is missing.
            result.setResultCode(root.getIntValue("resultCode"));
            result.setResultMsg(root.getString("resultMsg"));
            String data = root.getString("data");
            // Missing or empty data leaves the list null rather than empty, so listeners have to
            // check for null.
            if (!TextUtils.isEmpty(data)) {
                result.setData(JSON.parseArray(data, mClazz));
            }
            return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            // Any failure, such as a body that is not JSON or data that is not an array of clazz,
            // is reported as a ParseError.
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(ArrayResult<T> response) {
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }
}
