package com.bellalia.common;

import android.content.Context;

/**
 * Shared state of the parts: the application context and the service base addresses, which
 * Constants.changeIp sets from the stored environment (the defaults are those of
 * {@link AppConfig#proEnvi}).
 */
public class Cts {

    private static Context sContext;

    public static String API_BASE_URL = AppConfig.proEnvi + ":80/health/";
    public static String HEALTH_API_BASE_URL = AppConfig.proEnvi + ":80/careplan/";
    public static String API_BASE_COMMUNITY_URL = AppConfig.proEnvi + ":80/";
    public static String QA_API_BASE_URL = AppConfig.proEnvi + ":80/qa/";
    public static String API_COMMON_BASE_URL = AppConfig.proEnvi + ":80/";

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }
}
