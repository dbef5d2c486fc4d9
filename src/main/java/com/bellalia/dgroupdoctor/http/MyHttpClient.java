package com.bellalia.dgroupdoctor.http;

/**
 * The app's asynchronous client, in the same form as the care-plan one.
 */
public class MyHttpClient extends com.bellalia.healthplanlibrary.doctor.http.MyHttpClient {

    private static volatile MyHttpClient httpClient;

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
}
