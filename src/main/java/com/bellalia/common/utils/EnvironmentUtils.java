package com.bellalia.common.utils;

import android.content.Context;

import com.bellalia.common.AppConfig;

/**
 * Name of the server environment the web pages are built for.
 */
public class EnvironmentUtils {

    /** "pro", "test", "dev" or "demo", after AppConfig's stored environment. */
    public static String loadH5Env(Context context) {
        String envi = AppConfig.getEnvi(context, AppConfig.proEnvi);
        if (envi.contains(AppConfig.devEnviIp)) {
            return "dev";
        } else if (envi.contains(AppConfig.testEnviIp) || envi.contains(AppConfig.proTestEnviIp)) {
            return "test";
        } else if (envi.contains(AppConfig.demoEnviIp)) {
            return "demo";
        }
        return "pro";
    }
}
