package com.bellalia.common.http;

import android.content.Context;

/**
 * Cookies kept in the app's preferences across runs.
 */
public class PersistentCookieStore extends com.loopj.android.http.PersistentCookieStore {

    public PersistentCookieStore(Context context) {
        super(context);
    }
}
