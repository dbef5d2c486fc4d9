package com.bellalia.common.utils;

/**
 * Addresses of files kept on the file store: each bucket has its host, "<bucket><env>", where the
 * environment suffix is set by Constants.changeIp through {@link #changeEnv(String)}.
 */
public class QiNiuUtils {

    public static final String BUCKET_AVATAR = "avatar";

    private static String env = ".dev.file.app.example";

    public static void changeEnv(String suffix) {
        env = suffix;
    }

    public static String getEnv() {
        return env;
    }

    public static String getFileUrl(String bucket, String key) {
        return "http://" + bucket + env + "/" + key;
    }
}
