/*
 * Builds and runs HTTP requests with an optional file cache of responses. A caller creates an
 * instance with createMap and chains setters that store user parameters and control keys in one
 * map, then calls request. The static request does its work off the main thread through
 * AsyncTaskManager. It strips the control keys, picks GET, JSON POST or form POST, and reads or
 * writes a cache file whose name comes from the url and the parameters. Results reach the caller
 * through Callback: on the worker thread if a thread callback was set, and again through the task
 * listener.
 */
package com.bellalia.common.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.bellalia.common.Cts;
import com.bellalia.common.BellaLiaApplication;
import com.bellalia.common.async.AsyncTaskManager;
import com.bellalia.common.async.OnDataListener;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.http.CommonAction;
import com.bellalia.common.http.HttpException;
import com.bellalia.common.json.JsonMananger;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

/**
 * 快速http请求<br>
 * 使用时,请先按照需求对该类进行本地化
 *
 */
public class QuiclyHttpUtils {

    /**
     * success is true only when the result is non-null and isSuccess is true. content is the text
     * collected in the request's StringBuilder, or the cached JSON when the result came from the
     * cache.
     */
    public static interface Callback<T extends BaseResponse> {
        void call(boolean success, T result, String content);
    }

    /**
     * These control keys share the parameter map with the user parameters, and request reads and
     * removes them before sending. CACHE and CACHE_FIRST hold the strings "true" or "false".
     */
    private static final String CACHE = "quiclyhttputils_cache";
    private static final String CACHE_FIRST = "quiclyhttputils_cache_first";
    private static final String CALLBACK_THREAD = "quiclyhttputils_callback_thread";
    private static final String REQUEST_JSON = "quiclyhttputils_request_json";
    private static final String REQUEST_HEADER = "quiclyhttputils_request_header";
    private static final String REQUEST_METHOD = "quiclyhttputils_request_method";
    /**
     * No shown setter stores this key; toRequestJson leaves it out of the JSON body.
     */
    private static final String CACHE_TIME = "quiclyhttputils_cache_time";

    /**
     * A null result shows a fixed network-error message instead of the response message.
     */
    public static final void toast(Context c, BaseResponse result) {
        ToastUtil.showToast(c, result == null ? "网络错误" : result.getResultMsg());
    }


    /**
     * Holds both user parameters and control keys. The static request removes control keys from
     * this same map, so one request uses up the instance's settings.
     */
    private HashMap<String, Object> params = new HashMap<String, Object>();

    /**
     * Parses into BaseResponse with no listener callback, so only a thread callback, if one was
     * set, sees the result.
     */
    public void request(String url) {
        request(url, params, BaseResponse.class, null);
    }

    public <T extends BaseResponse> void request(String url, Class<T> responseClass, Callback<T> callback) {
        request(url, params, responseClass, callback);
    }

    public static <T extends BaseResponse> void requestJson(String url, String jsonStr, Class<T> responseClass, Callback<T> callback) {
        requestJson(url, jsonStr, null, responseClass, callback);
    }

    /**
     * Builds a fresh map, so no caller map is changed. A null or empty body is sent as "{}", so
     * REQUEST_JSON is never empty and the request always takes the JSON POST branch.
     */
    public static <T extends BaseResponse> void requestJson(String url, String jsonStr, Header[] headers, Class<T> responseClass, Callback<T> callback) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put(REQUEST_JSON, TextUtils.isEmpty(jsonStr) ? "{}" : jsonStr);
        if (headers != null) {
            params.put(REQUEST_HEADER, headers);
        }
        request(url, params, responseClass, callback);
    }


    /**
     * Runs through AsyncTaskManager with request code 0. The given map is changed on the
     * background thread, so the caller must not reuse it or change it while the task runs.
     */
    public static <T extends BaseResponse> void request(final String url, final Map<String, ?> params, final Class<T> responseClass, final Callback<T> callback) {
        AsyncTaskManager.getInstance(Cts.getContext()).request(0, false, new OnDataListener<T>() {
            // Shared by the background work and onSuccess. Its final text is handed to both
            // callbacks and is what gets written to the cache file.
            private StringBuilder sb = new StringBuilder();
            public T doInBackground(int requsetCode) throws HttpException {
                // String.valueOf turns a missing key into "null", so only an explicit "true" turns
                // the cache on. Cache-first matters only when the cache is on.
                boolean onlyNet = !(params != null && TextUtils.equals(String.valueOf(params.get(CACHE)), "true"));//没有缓存
                boolean cachefirst = params != null && TextUtils.equals(String.valueOf(params.get(CACHE_FIRST)), "true");//其次,缓存优先
                final String jsonStr = params == null ? null : (String) params.get(REQUEST_JSON);
                final Header[] headers = params == null ? null : (Header[]) params.get(REQUEST_HEADER);
                // A missing method becomes "null", which is not "get", so the default is POST.
                final boolean postRequest = params == null ? true : !"get".equalsIgnoreCase(String.valueOf(params.get(REQUEST_METHOD)));
                final Callback<T> threadCallBack = params == null ? null : (Callback<T>) params.get(CALLBACK_THREAD);

                // The header and thread-callback keys are removed first, since their text changes
                // per request. The cache file is built before the other control keys are removed,
                // so those keys are part of the cache file name.
                if (params != null) {
                    params.remove(REQUEST_HEADER);
                    params.remove(CALLBACK_THREAD);
                }
                // Example: url "a/b" with {id=1, quiclyhttputils_cache=true} gives the file
                // a/b?id=1&quiclyhttputils_cache=true under the version folder, with pairs in
                // HashMap order.
                File file = generatorFile(url, params);
                if (params != null) {
                    params.remove(CACHE);
                    params.remove(CACHE_FIRST);
                    params.remove(REQUEST_JSON);
                    params.remove(REQUEST_HEADER);
                    params.remove(REQUEST_METHOD);
                    params.remove(CALLBACK_THREAD);
                }
                T result = null;
                // Cache-first returns a parsed cached response without any network call. Empty or
                // unparsable cache text falls through to the request.
                if (!onlyNet && cachefirst) {
                    result = readFromCache(file, responseClass, sb);
                    if (result != null) {
                        return result;
                    }
                }
                // GET sends the remaining parameters through CommonAction with its last flag
                // false. POST goes as JSON when a body or headers were given, and otherwise as a
                // form post of the remaining parameters.
                if (!postRequest) { //get请求
                    result = CommonAction.getInstance(Cts.getContext()).request(url, params, responseClass, sb, false);
                } else if (postRequest && (!TextUtils.isEmpty(jsonStr) || headers != null)) {//json请求,或者有自定义头信息
                    result = CommonAction.getInstance(Cts.getContext()).requestJson(url, jsonStr, headers, responseClass, sb);
                } else {
                    result = CommonAction.getInstance(Cts.getContext()).request(url, params, responseClass, sb);
                }
                // With the cache on, a null or failed network result is replaced by the cached one
                // when it exists. A successful result overwrites the cache file with the text in
                // sb.
                if (!onlyNet) {
                    if (result == null || !result.isSuccess()) {
                        T cached = readFromCache(file, responseClass, sb);
                        if (cached != null) {
                            result = cached;
                        }
                    } else {
                        Log.i("QuiclyHttpUtils", "QuiclyHttpUtils save cache:" + file.getAbsolutePath());
                        FileUtils.saveFile(file, sb.toString());
                    }
                }
                // Runs on the background thread before the listener callback, using the same
                // success rule.
                if (threadCallBack != null) {
                    threadCallBack.call(result != null && result.isSuccess(), result, sb == null ? "" : sb.toString());
                }
                return result;
            }

            public void onSuccess(int requestCode, T result) {
                if (callback != null) {
                    callback.call(result != null && result.isSuccess(), result, sb == null ? "" : sb.toString());
                }
            }

            public boolean onIntercept(int requestCode, T result) {
                return false;
            }


            // Failure is routed to onSuccess, so the callback runs either way and takes its
            // success flag from the result itself.
            public void onFailure(int requestCode, int state, T result) {
                onSuccess(requestCode, result);
            }
        });
    }

    /**
     * Returns null when the file text is empty. On a parse error the file is deleted so it is not
     * read again. A parsed result is flagged as coming from the local cache, and sb is replaced
     * with the cached JSON so the callbacks see that text.
     */
    private static <T extends BaseResponse> T readFromCache(File f, Class<T> cla, StringBuilder sb) {
        T t = null;
        String json = FileUtils.readFile(f);
        Log.w("QuiclyHttpUtils", "QuiclyHttpUtils read cache:" + f.getAbsolutePath());
        Log.d("QuiclyHttpUtils", "QuiclyHttpUtils read cache:" + json);
        if (!TextUtils.isEmpty(json)) {
            try {
                T temp = JSON.parseObject(json, cla);
                if (temp != null) {
                    t = temp;
                    t.setFromLocalCache(true);
                    sb.delete(0, sb.length());
                    sb.append(json);
                }
            } catch (Exception e) {
                f.delete();
            }
        }
        return t;
    }

    /**
     * Falls back to "0.0" when the package is not found. The name keys the cache folder, so each
     * app version has its own cache.
     */
    public static final String getVersionName(Context context) {
        String version = "0.0";
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            version = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * Pairs with a null key or value are skipped, and the length check adds '&' only after the
     * first pair. Slashes in the url or in values become nested folders, which is why the parent
     * directories are created.
     */
    private static final File generatorFile(String url, Map<String, ?> map) {
        BellaLiaApplication context = BellaLiaApplication.getUniqueInstance();
        File rootDir = new File(context.getCacheDir(), getVersionName(context));
        if (!rootDir.exists()) {
            rootDir.mkdirs();
        }
        StringBuilder fileName = new StringBuilder(url).append("?");
        Map<String, ?> params = map == null ? new HashMap<String, Object>() : map;
        for (Map.Entry<String, ?> entry : params.entrySet()) {
            if (entry.getKey() != null && entry.getValue() != null) {
                if (fileName.length() > url.length() + 1) {
                    fileName.append("&");
                }
                fileName.append(entry.getKey());
                fileName.append("=");
                fileName.append(entry.getValue());
            }
        }
        File file = new File(rootDir, fileName.toString());
        file.getParentFile().mkdirs();//保证有足够的文件夹
        return file;
    }

    private QuiclyHttpUtils() {
    }

    public static final QuiclyHttpUtils createMap() {
        return createMap(null);
    }

    /**
     * Copies the given entries, so later changes to the caller's map do not reach the builder.
     */
    public static final QuiclyHttpUtils createMap(HashMap<String, ?> params) {
        QuiclyHttpUtils httpUtils = new QuiclyHttpUtils();
        if (params != null) {
            httpUtils.params.putAll(params);
        }
        return httpUtils;
    }

    /**
     * 有使用缓存
     */
    public QuiclyHttpUtils setBackupCache(boolean cache) {
        // Stored as a string because request compares against the string "true".
        params.put(CACHE, cache + "");
        return this;
    }

    /**
     * 直接设置json,非字符串对象会被转成json
     */
    public QuiclyHttpUtils setRequestJson(Object json) {
        if (json == null) {
            params.put(REQUEST_JSON, "{}");
        } else if (json instanceof String) {
            params.put(REQUEST_JSON, json);
        } else {
            params.put(REQUEST_JSON, JsonMananger.beanToJson(json));
        }
        return this;
    }

    /**
     * 设置请求头信息
     */
    public QuiclyHttpUtils setRequestHeader(Header[] headers) {
        params.put(REQUEST_HEADER, headers);
        return this;
    }

    /**
     * 将普通请求转成json请求,切忌上传文件类的请求转成json请求
     */
    public QuiclyHttpUtils toRequestJson() {
        // Copies the user parameters into a JSON body, leaving out the cache, method, header,
        // thread-callback and JSON control keys.
        Map<String, Object> p = new HashMap<String, Object>();
        p.putAll(params);
        p.remove(REQUEST_JSON);
        p.remove(REQUEST_HEADER);
        p.remove(CACHE);
        p.remove(CACHE_FIRST);
        p.remove(REQUEST_METHOD);
        p.remove(CACHE_TIME);
        p.remove(CALLBACK_THREAD);
        // The user parameters stay in the map. They still shape the cache file name, but a POST
        // through the JSON branch sends only this body.
        return setRequestJson(JSON.toJSONString(p));
    }

    /**
     * 优先使用补充缓存
     */
    public QuiclyHttpUtils setBackupCacheFirst(boolean f) {
        params.put(CACHE_FIRST, f + "");
        return this;
    }

    /**
     * 在非主线程里面调用回调
     */
    public <T extends BaseResponse> QuiclyHttpUtils setCallBackOnThread(final Callback<T> callback) {
        // The callback is removed from the map before the cache file is named, so it never appears
        // in the file name.
        params.put(CALLBACK_THREAD, callback);
        return this;
    }

    /**
     * 添加请求参数
     */

    public QuiclyHttpUtils put(String key, Object value) {
        // A null key or value is ignored rather than stored.
        if (key != null && value != null) {
            params.put(key, value);
        }
        return this;
    }

    public QuiclyHttpUtils putAll(Map<? extends String, ? extends String> map) {
        if (map != null) {
            // Entries are copied as given. Nulls are not filtered here, though the cache file name
            // skips them.
            params.putAll(map);
        }
        return this;
    }

    /**
     * 使用get方式
     */
    public QuiclyHttpUtils get() {
        // Any method value other than "get", compared without regard to case, is sent as POST.
        params.put(REQUEST_METHOD, "get");
        return this;
    }

    public QuiclyHttpUtils post() {
        // Behaves the same as leaving the method unset.
        params.put(REQUEST_METHOD, "post");
        return this;
    }


}
