/*
 * Provides one process-wide HTTP client, created on first use with HTTPS compatibility applied and
 * a persistent cookie store, plus helpers that post JSON bodies. Each postJson variant wraps the
 * JSON text in a UTF-8 StringEntity with content type application/json and hands it to the
 * inherited post, optionally with extra headers.
 */
package com.bellalia.common.http;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;

public class BellaliaSyncHttpClient extends SyncHttpClient {

    private static volatile BellaliaSyncHttpClient instance;

    /**
     * Double-checked locking on a volatile field: only the first caller's context builds the
     * client and cookie store; contexts passed later are ignored.
     */
    public static BellaliaSyncHttpClient getInstance(Context context) {
        if (instance == null) {
            synchronized (BellaliaSyncHttpClient.class) {
                if (instance == null) {
                    BellaliaSyncHttpClient client = new BellaliaSyncHttpClient();
                    HttpsSupportCompat httpsSupportCompat = new HttpsSupportCompat(context);
                    httpsSupportCompat.compatAsyncHttp(client.getHttpClient());
                    cookieStore = new PersistentCookieStore(context);
                    client.setCookieStore(cookieStore);
                    // Assigning instance last means other threads see the client only after its
                    // setup is finished.
                    instance = client;
                }
            }
        }
        return instance;
    }

    public String postJson(Context context, String url, JSONObject jsonObject) throws HttpException
    {
        // Serializes the fastjson object with toString; a null jsonObject throws
        // NullPointerException.
        return postJson(context, url, jsonObject.toString());
    }

    public String postJson(Context context, String url, Header[] header, JSONObject jsonObject) throws HttpException
    {
        return postJson(context, url, header, jsonObject.toString());
    }

    public String postJson(Context context, String url, String jsonString) throws HttpException
    {
        StringEntity jsonEntity = null;
        try {
            jsonEntity = new StringEntity(jsonString, "application/json", "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        return post(context, url, jsonEntity, "application/json");
    }

    public String postJson(Context context, String url, Header[] header, String jsonString) throws HttpException
    {
        StringEntity jsonEntity = null;
        try {
            jsonEntity = new StringEntity(jsonString, "application/json", "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return post(context, url, header, jsonEntity, "application/json");
    }
}
