package com.bellalia.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The server environment the app talks to. The chosen one is stored (scheme and host, e.g.
 * "http://127.0.0.1"); Constants.changeIp turns it into the service addresses. The production
 * environment, also the default, is the server on this machine.
 */
public class AppConfig {

    private static final String PREFS = "app_config";
    private static final String KEY_ENVI = "envi";

    /** Host parts Constants.changeIp tells the environments apart by. */
    public static final String proEnviIp = "127.0.0.1";
    public static final String devEnviIp = "dev.app.example";
    public static final String testEnviIp = "test.app.example";
    public static final String proTestEnviIp = "pretest.app.example";
    public static final String demoEnviIp = "demo.app.example";

    public static final String proEnvi = "http://" + proEnviIp;
    public static final String devEnvi = "http://" + devEnviIp;
    public static final String testEnvi = "https://" + testEnviIp;
    public static final String testHttpEnvi = "http://" + testEnviIp;
    public static final String proTestEnvi = "https://" + proTestEnviIp;
    public static final String demoEnvi = "http://" + demoEnviIp;

    private static final String[] ENVIS = {proEnvi, testEnvi, testHttpEnvi, devEnvi, proTestEnvi, demoEnvi};
    private static final String[] TITLES = {"正式环境", "测试环境(https)", "测试环境(http)", "开发环境",
            "预发布环境", "演示环境"};

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The stored environment, or defaultEnvi when none is stored. */
    public static String getEnvi(Context context, String defaultEnvi) {
        return prefs(context).getString(KEY_ENVI, defaultEnvi);
    }

    public static void saveEnvi(Context context, String envi) {
        prefs(context).edit().putString(KEY_ENVI, envi).commit();
    }

    /** Names of the environments, in the order {@link #changeEnvi} takes. */
    public static String[] getAppConfigTitle() {
        return TITLES.clone();
    }

    /** Stores the environment at index of {@link #getAppConfigTitle()}. */
    public static void changeEnvi(int index, Context context) {
        if (index >= 0 && index < ENVIS.length) {
            saveEnvi(context, ENVIS[index]);
        }
    }

    public static boolean isProEnv(Context context) {
        return proEnvi.equals(getEnvi(context, proEnvi));
    }
}
