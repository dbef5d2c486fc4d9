/*
 * Each post call starts a new thread that encodes params as a form body, sends it with
 * HttpURLConnection, parses the reply with fastjson, and hands the outcome to a Handler on the
 * main looper, so listener callbacks run on the main thread. Any exception in send or parsing
 * (network error, non-200 status, bad JSON) goes to onFailure with a fixed message and the
 * caller's s value. Apart from the static Handler, calls share no state.
 */
package com.bellalia.common.media.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.bellalia.common.http.BaseAction;
import com.bellalia.common.media.entity.Result;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Map;

/**
 * Posts form parameters to a URL off the main thread and hands the JSON reply, parsed into the
 * given class (or a list of it), to the listener on the main thread. A relative path is joined to
 * the community server's base URL as BaseAction.getCommonURL does.
 */
public class HttpManager<T> {

    /**
     * post calls the ArrayList overload of onSuccess when isList is set, and the single-object
     * overload otherwise.
     */
    public interface OnHttpListener<T extends Result> {
        void onSuccess(T response);

        void onSuccess(ArrayList<T> response);

        void onFailure(Exception e, String errorMsg, int s);
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * @param isList the reply is a JSON array of clazz
     * @param s      passed back to onFailure
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void post(Context context, final String url, final Class<? extends T> clazz,
                     final Map<String, String> params, final OnHttpListener listener,
                     final boolean isList, final int s) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Any url starting with "http", which includes https, is used as is; anything
                    // else is passed through BaseAction.getCommonURL.
                    String json = send(url.startsWith("http") ? url : BaseAction.getCommonURL(url), params);
                    // The parsed list is copied into an ArrayList because the listener's list
                    // overload takes that type. Both shapes go through one Object so a single
                    // posted Runnable can deliver either.
                    final Object result = isList ? new ArrayList<>(JSON.parseArray(json, clazz))
                            : JSON.parseObject(json, clazz);
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            // With a null listener the request is still sent, and the result is
                            // simply dropped.
                            if (listener == null) {
                                return;
                            }
                            if (isList) {
                                listener.onSuccess((ArrayList) result);
                            } else {
                                // This cast needs clazz to be a Result subclass; it runs outside
                                // the worker's try, so it cannot reach onFailure.
                                listener.onSuccess((Result) result);
                            }
                        }
                    });
                } catch (final Exception e) {
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onFailure(e, "网络连接失败，请检查网络", s);
                            }
                        }
                    });
                }
            }
        }).start();
    }

    private static String send(String url, Map<String, String> params) throws Exception {
        StringBuilder body = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // A null value drops the whole pair, key included. For example, {a:"1", b:null,
                // c:"x y"} encodes as "a=1&c=x+y".
                if (entry.getValue() == null) {
                    continue;
                }
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            // The timeouts are 15 s to connect and 30 s for each read.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            // Every status other than 200, other 2xx codes included, becomes an IOException and so
            // ends in onFailure.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new java.io.IOException("HTTP " + conn.getResponseCode());
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // read returns -1 at end of stream, which ends the loop.
            while ((n = in.read(buffer)) > 0) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            return bytes.toString("UTF-8");
        } finally {
            // disconnect sits in finally so it also runs when the status check throws.
            conn.disconnect();
        }
    }
}
