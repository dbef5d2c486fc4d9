package com.bellalia.imsdk.net;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.bellalia.imsdk.ImSdk;

import java.util.HashMap;
import java.util.Map;

/**
 * POST form request to the chat server; access_token is added when the caller left it out.
 */
public class ImCommonRequest extends StringRequest {
    private static final Response.Listener<String> EMPTY = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
        }
    };
    private Map<String, String> mParams;

    public ImCommonRequest(String url, Map<String, String> params, Response.Listener<String> listener,
                           Response.ErrorListener errorListener) {
        super(Request.Method.POST, url, listener != null ? listener : EMPTY, errorListener);
        mParams = params == null ? new HashMap<String, String>() : params;
        if (!mParams.containsKey("access_token") && ImSdk.getInstance().accessToken != null) {
            mParams.put("access_token", ImSdk.getInstance().accessToken);
        }
        setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 0, 0F));
        // a POST is never answered from Volley's cache, nor held behind one to the same URL
        setShouldCache(false);
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return mParams;
    }
}
