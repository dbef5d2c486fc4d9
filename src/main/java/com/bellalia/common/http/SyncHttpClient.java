/*
 * Runs blocking HTTP requests and returns the reply body as a string. Each call makes a new
 * ResultHandler, passes it to the library's sync client, and reads its result once the library
 * call returns. Any failure the handler records becomes an HttpException.
 */
package com.bellalia.common.http;

import android.content.Context;

import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

/**
 * Blocking requests that return the reply body as text (call them off the main thread); a failed
 * request throws HttpException.
 */
public class SyncHttpClient extends com.loopj.android.http.SyncHttpClient {

    /**
     * Static, so one cookie store is shared by every instance of this client.
     */
    protected static PersistentCookieStore cookieStore;

    public String post(Context context, String url, RequestParams params) throws HttpException {
        // A fresh handler for each call keeps one request's body and error apart from another's.
        ResultHandler handler = new ResultHandler();
        post(context, url, params, handler);
        // The library's sync client runs the handler callbacks on the calling thread before post
        // returns, so the handler is already filled here.
        return handler.result(url);
    }

    public String post(Context context, String url, Header[] headers, RequestParams params, String contentType)
            throws HttpException {
        ResultHandler handler = new ResultHandler();
        post(context, url, headers, params, contentType, handler);
        return handler.result(url);
    }

    public String post(Context context, String url, HttpEntity entity, String contentType) throws HttpException {
        ResultHandler handler = new ResultHandler();
        post(context, url, entity, contentType, handler);
        return handler.result(url);
    }

    public String post(Context context, String url, Header[] headers, HttpEntity entity, String contentType)
            throws HttpException {
        ResultHandler handler = new ResultHandler();
        post(context, url, headers, entity, contentType, handler);
        return handler.result(url);
    }

    public String get(Context context, String url, RequestParams params) throws HttpException {
        ResultHandler handler = new ResultHandler();
        get(context, url, params, handler);
        return handler.result(url);
    }

    public String get(Context context, String url, Header[] headers, RequestParams params) throws HttpException {
        ResultHandler handler = new ResultHandler();
        get(context, url, headers, params, handler);
        return handler.result(url);
    }

    /**
     * Turns the callbacks into a value: onSuccess keeps the body, onFailure keeps the status and
     * cause, and result() returns the body or throws.
     */
    private static class ResultHandler extends TextHttpResponseHandler {
        private String body;
        private int status;
        private Throwable error;

        ResultHandler() {
            // Reply bytes are decoded as UTF-8.
            super("UTF-8");
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            body = responseString;
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            status = statusCode;
            error = throwable;
        }

        String result(String url) throws HttpException {
            // Only a recorded Throwable counts as failure; otherwise the stored body is returned,
            // which may be null.
            if (error != null) {
                throw new HttpException(url + " failed, status " + status, error);
            }
            return body;
        }
    }
}
