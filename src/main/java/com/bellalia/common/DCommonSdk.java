package com.bellalia.common;

import android.content.Context;

/**
 * What the host app tells the shared parts about itself: its context and how it names itself to
 * the server (request label and app id, for apps BaseAction does not know by package).
 */
public class DCommonSdk {

    public static Context mContext;
    public static String reqLabel = "";
    public static String mAppId = "";

}
