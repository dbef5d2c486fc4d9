package com.bellalia.common;

import android.app.Application;

/**
 * Base of the host app's Application: gives the shared parts the running instance and context.
 */
public class BellaLiaApplication extends Application {

    private static BellaLiaApplication sInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        Cts.init(this);
        DCommonSdk.mContext = this;
    }

    public static BellaLiaApplication getUniqueInstance() {
        return sInstance;
    }
}
