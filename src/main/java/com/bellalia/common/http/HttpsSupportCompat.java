package com.bellalia.common.http;

import android.content.Context;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * Gives a client https on port 443 with the platform's trusted certificates and host name check.
 */
public class HttpsSupportCompat {

    public HttpsSupportCompat(Context context) {
    }

    public void compatAsyncHttp(HttpClient client) {
        client.getConnectionManager().getSchemeRegistry()
                .register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
    }
}
