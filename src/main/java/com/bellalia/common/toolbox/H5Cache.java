package com.bellalia.common.toolbox;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bellalia.common.async.AsyncTaskManager;
import com.bellalia.common.async.OnDataListener;
import com.bellalia.common.http.BellaliaSyncHttpClient;
import com.bellalia.common.http.HttpException;
import com.bellalia.common.http.RequestParams;

/**
 * Keeps, per H5 app and H5 environment, the page address ("url") named by the app's published
 * JSON description, so the page opens from it (or from the server environment when none is known).
 */
public class H5Cache {
    private static final String PREFS = "h5_cache";

    /**
     * Refreshes the stored description of the H5 app name for env from url; without fromNet an
     * entry already stored is kept.
     */
    public static void check(Context context, boolean fromNet, final String name, final String url, final String env) {
        final SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (!fromNet && sp.contains(key(name, env))) {
            return;
        }
        final Context appContext = context.getApplicationContext();
        AsyncTaskManager.getInstance(appContext).request(0, new OnDataListener<String>() {
            @Override
            public String doInBackground(int requsetCode) throws HttpException {
                String json = BellaliaSyncHttpClient.getInstance(appContext).get(appContext, url, new RequestParams());
                JSONObject description = TextUtils.isEmpty(json) ? null : JSON.parseObject(json);
                return description == null ? null : description.getString("url");
            }

            @Override
            public void onSuccess(int requestCode, String page) {
                if (!TextUtils.isEmpty(page)) {
                    sp.edit().putString(key(name, env), page).apply();
                }
            }

            @Override
            public boolean onIntercept(int requestCode, String page) {
                return false;
            }

            @Override
            public void onFailure(int requestCode, int state, String page) {
                // the stored page (or the server's community pages) stays in use
            }
        });
    }

    /**
     * The address to open the H5 app with: the stored page, else the community pages of the
     * chosen server environment, signed in with token.
     */
    public static String getOpenUrl(Context context, String name, String env, String appId, String token, String envi) {
        String page = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key(name, env), null);
        if (TextUtils.isEmpty(page)) {
            page = envi + "/community/web/";
        }
        return page + "?appId=" + appId + "#/login/" + token;
    }

    private static String key(String name, String env) {
        return name + "_" + env;
    }
}
