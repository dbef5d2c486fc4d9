/*
 * getInstance builds the client on its first call and returns that same client afterwards. HTTPS
 * support is added in the constructor only when Cts already holds a Context. Because the client is
 * never rebuilt, that Context must be set before the first getInstance call.
 */
package com.bellalia.healthplanlibrary.doctor.http;

import android.content.Context;

import com.bellalia.common.Cts;
import com.bellalia.common.http.BaseAction;
import com.bellalia.common.http.HttpsSupportCompat;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

/**
 * One process-wide asynchronous client for the care-plan requests (30 s timeout, HTTPS support,
 * the app's user agent on every post).
 */
public class MyHttpClient extends AsyncHttpClient {

    private static volatile MyHttpClient httpClient;

    protected MyHttpClient() {
        setTimeout(30000);
        // Skipped when Cts has no Context yet, leaving the client without HTTPS support for its
        // whole life.
        if (Cts.getContext() != null) {
            new HttpsSupportCompat(Cts.getContext()).compatAsyncHttp(getHttpClient());
        }
    }

    public static MyHttpClient getInstance() {
        if (httpClient == null) {
            synchronized (MyHttpClient.class) {
                if (httpClient == null) {
                    httpClient = new MyHttpClient();
                }
            }
        }
        return httpClient;
    }

    /**
     * Takes params before url, the reverse of the inherited post(context, url, params, handler) it
     * calls.
     */
    public RequestHandle post(Context context, RequestParams params, String url,
                              ResponseHandlerInterface responseHandler) {
        // The user agent is set on the shared client, so it applies to this request and later ones
        // until the next post sets it again.
        setUserAgent(BaseAction.getUserAgent(context));
        return super.post(context, url, params, responseHandler);
    }
}
