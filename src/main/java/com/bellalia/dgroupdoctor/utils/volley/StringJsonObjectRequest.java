/*
 * Volley request that POSTs form params and turns the JSON reply into an ObjectResult for the
 * listener. The data field is handled according to the class passed in: String keeps the raw JSON
 * text, Void skips it, and any other class is parsed into one instance. Parse failures reach the
 * error listener as a ParseError.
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
 * POSTs params as a form and hands the reply to the listener as ObjectResult: data parsed as
 * clazz, kept as its JSON text when clazz is String, left out when clazz is Void.
 */
public class StringJsonObjectRequest<T> extends Request<ObjectResult<T>> {

    public interface Listener<T> {
        void onResponse(ObjectResult<T> result);
    }

    private final Context mContext;
    private final Listener<T> mListener;
    private final Class<T> mClazz;
    private final Map<String, String> mParams;

    public StringJsonObjectRequest(Context context, String url, Response.ErrorListener errorListener,
                                   Listener<T> listener, Class<T> clazz, Map<String, String> params) {
        super(Method.POST, url, errorListener);
        mContext = context;
        mListener = listener;
        mClazz = clazz;
        mParams = params;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // The map is form-encoded into the POST body by Volley.
        return mParams;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Sends only the User-Agent, and only when a context was given.
        Map<String, String> headers = new HashMap<String, String>();
        if (mContext != null) {
            headers.put("User-Agent", BaseAction.getUserAgent(mContext));
        }
        return headers;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected Response<ObjectResult<T>> parseNetworkResponse(NetworkResponse response) {
        try {
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            JSONObject root = JSON.parseObject(json);
            ObjectResult<T> result = new ObjectResult<T>();
            // resultCode reads as 0 when absent, and resultMsg reads as null.
            result.setResultCode(root.getIntValue("resultCode"));
            result.setResultMsg(root.getString("resultMsg"));
            String data = root.getString("data");
            // The unchecked cast matches because T is String here; data may be null when the reply
            // has no data field.
            if (mClazz == String.class) {
                result.setData((T) data);
            } else if (mClazz != Void.class && !TextUtils.isEmpty(data)) {
                result.setData(JSON.parseObject(data, mClazz));
            }
            return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            // A body that is not JSON, or data that does not fit clazz, is reported as a
            // ParseError.
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(ObjectResult<T> response) {
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }
}
