/*
 * Base for network actions: each shares the singleton BellaliaSyncHttpClient, builds URLs by
 * joining a base from Cts with a path and optional segments, adds token and device parameters,
 * sends the call and turns the JSON reply into a bean through JsonMananger. The constructors set
 * the user agent on that shared client. getResponseResult and getResponseResultByGet catch every
 * failure and return null, so callers must check for null.
 */
package com.bellalia.common.http;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.bellalia.common.Cts;
import com.bellalia.common.DCommonSdk;
import com.bellalia.common.json.JsonMananger;
import com.bellalia.common.utils.JumpHelper;
import com.bellalia.common.utils.Logger;

import java.util.List;

/**
 * Action基类 提供一些与网络有关的的基本功能
 */
public abstract class BaseAction {
    /**
     * Defaults for subclasses: a response content type, a multipart type for file uploads and a
     * page length of 20.
     */
    protected String ContentType = "text/html";//接受服务端数据格式指定
    protected String ContentFileType = "multipart/form-data";// 上传文件数据格式指定
    protected int pageSize = 20;

    /**
     * mContext is the context given at construction; isNetworkConnected and the request helpers
     * pass it on.
     */
    protected Context mContext;
    protected BellaliaSyncHttpClient httpManager;

    /**
     * All actions share the one BellaliaSyncHttpClient, so the user agent set here applies to every
     * action.
     */
    public BaseAction(Context context) {
        mContext = context;
        httpManager = BellaliaSyncHttpClient.getInstance(context);
        httpManager.setUserAgent(getUserAgent(context));
    }

    /**
     * Uses the given label instead of getAgentInfo, producing "ua/versionName/http.agent" with no
     * app id or platform segment; if the package lookup fails, setUserAgent is skipped and the
     * shared client keeps whatever agent it had.
     */
    public BaseAction(Context context, String ua) {
        mContext = context;
        httpManager = BellaliaSyncHttpClient.getInstance(context);
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            httpManager.setUserAgent(ua + "/" + info.versionName + "/" + System.getProperty("http.agent"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Format is "label/versionName/appId/android/http.agent". For example, com.bellalia.dgroupdoctor
     * gives "DGroupDoctor/<versionName>/030/android/<http.agent>".
     */
    public static String getUserAgent(Context context) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Both agent parts come from getAgentInfo on the same package name, once for the label and
        // once for the id.
        return getAgentInfo(context.getPackageName(), false) + "/" + packageInfo.versionName + "/" + getAgentInfo(context.getPackageName(), true) + "/android/" + System.getProperty("http.agent");
    }

    /**
     * Maps a package name to its label or, when bAppId is true, to its numeric app id; unknown
     * packages fall back to DCommonSdk.reqLabel or DCommonSdk.mAppId. A null namePage throws
     * NullPointerException, since a switch on a String dereferences it.
     */
    public static String getAgentInfo(String namePage, boolean bAppId) {

        String appLabel = "" ;

        switch (namePage) {
            case "com.bellalia.dgrouppatient":
                appLabel = "DGroupPatient";
                if (bAppId)
                    appLabel = "010";
                break;
            case "com.bellalia.dgroupdoctornewassistant":
                appLabel = "DGroupDoctorAssistant";
                if (bAppId) //使用编号
                    appLabel = "020";
                break;
            case "com.bellalia.dgroupdoctor":
                appLabel = "DGroupDoctor";
                if (bAppId)
                    appLabel = "030";
                break;
            case "com.bellalia.medicalcircle":
                appLabel = "MedicalCircle";
                if (bAppId)
                    appLabel = "031";
                break;
            case "com.bellalia.medicine":
                appLabel = "DGroupShop";
                if (bAppId)
                    appLabel = "110";
                break;
            case "com.bellalia.dgroupdoctorcompany":
                appLabel = "dgroupDoctorCompany";
                if (bAppId)
                    appLabel = "100";
                break;
            case "com.bellalia.androideda":
                appLabel = "androidEda";
                if (bAppId)
                    appLabel = "105";
                break;
            default:
                appLabel = DCommonSdk.reqLabel;
                if (bAppId) {
                    appLabel = DCommonSdk.mAppId;
                }
                break;

        }

        return appLabel;
    }

    /**
     * 用于解析json字符串 支持引用类型
     *
     * @param jsonString 传入json字符串
     * @param clazz      json字符串对应的bean类型
     * @return 已解析出的bean
     * @throws HttpException 异常
     */
    public <T> T jsonToBean(String jsonString, Class<T> clazz) throws HttpException {
        return JsonMananger.jsonToBean(jsonString, clazz);
    }

    /**
     * 用于解析json字符串数组
     *
     * @param jsonString json字符串
     * @param clazz      json字符串数组对应bean类型
     * @return 已解析出的bean列表
     * @throws HttpException
     */
    public <T> List<T> jsonToList(String jsonString, Class<T> clazz) throws HttpException {
        return JsonMananger.jsonToList(jsonString, clazz);
    }

    /**
     * 将bean转化为JsonString
     *
     * @param bean bean
     * @return JsonString
     * @throws HttpException
     */
    public String beanTojson(Object bean) throws HttpException {
        return JsonMananger.beanToJson(bean);
    }

    /**
     * 获取网络请求字符串, 并封装了一个鉴权参数,token
     *
     * @return
     */
    public RequestParams getRequestParams() {
        // The same token is sent under two keys, access_token and access-token, alongside
        // device=android.
        RequestParams params = new RequestParams();
        String token = JumpHelper.method.getToken();
        params.put("access_token", token);
        params.put("access-token", token);
        params.put("device", "android");
        return params;
    }

    /**
     * Returns params unchanged; being public and non-final, it can be overridden to add signing.
     */
    public RequestParams getSignParams(RequestParams params) throws HttpException {

        return params;
    }

    /**
     * The one-argument builders pass an empty id array, so the URL is just the base followed by
     * uri.
     */
    protected String getURL(String uri) {
        return getURL(uri, new String[]{});
    }

    /**
     * Static, unlike the other builders, so it can be called without an action instance.
     */
    public static String getCommonURL(String uri) {
        return getCommonURL(uri, new String[]{});
    }

    protected String getHealthURL(String uri) {
        return getHealthURL(uri, new String[]{});
    }

    protected String getQAURL(String uri) {
        return getQAURL(uri, new String[]{});
    }

    protected String getCommonBaseURL(String uri) {
        return getCommonBaseURL(uri, new String[]{});
    }

    /**
     * Appends each id as a path segment, adding a slash only when the URL does not already end
     * with one; e.g. base B with uri "user/" and ids "5", "x" gives B + "user/5/x" with no doubled
     * slash. A null id array adds nothing.
     */
    protected String getURL(String uri, String... id) {
        StringBuilder url = new StringBuilder(Cts.API_BASE_URL).append(uri);
        if (id != null) {
            for (String single : id) {
                if (!url.toString().endsWith("/")) {
                    url.append("/");
                }
                url.append(single);
            }
        }
        return url.toString();
    }

    /**
     * Same joining rule as getURL, against the health base URL.
     */
    protected String getHealthURL(String uri, String... id) {
        StringBuilder url = new StringBuilder(Cts.HEALTH_API_BASE_URL).append(uri);
        if (id != null) {
            for (String single : id) {
                if (!url.toString().endsWith("/")) url.append("/");
                url.append(single);
            }
        }
        return url.toString();
    }

    /**
     * Same joining rule as getURL, against the QA base URL.
     */
    protected String getQAURL(String uri, String... id) {
        StringBuilder url = new StringBuilder(Cts.QA_API_BASE_URL).append(uri);
        if (id != null) {
            for (String single : id) {
                if (!url.toString().endsWith("/")) url.append("/");
                url.append(single);
            }
        }
        return url.toString();
    }

    /**
     * Same joining rule as getURL, against the common base URL.
     */
    protected String getCommonBaseURL(String uri, String... id) {
        StringBuilder url = new StringBuilder(Cts.API_COMMON_BASE_URL).append(uri);
        if (id != null) {
            for (String single : id) {
                if (!url.toString().endsWith("/")) url.append("/");
                url.append(single);
            }
        }
        return url.toString();
    }

    /**
     * Same joining rule as getURL, against the community base URL.
     */
    public static String getCommonURL(String uri, String... id) {
        StringBuilder url = new StringBuilder(Cts.API_BASE_COMMUNITY_URL).append(uri);
        if (id != null) {
            for (String single : id) {
                if (!url.toString().endsWith("/")) url.append("/");
                url.append(single);
            }
        }
        return url.toString();
    }

    protected String getCacheKey(String url) {
        return getCacheKey(url, null);
    }

    /**
     * The key is the decimal String hashCode of the URL plus the params string, so it can be
     * negative, e.g. "-1234"; equal URL and params always give the same key.
     */
    protected String getCacheKey(String url, RequestParams params) {
        StringBuilder builder = new StringBuilder(url);
        if (params != null) {
            builder.append(params.getParamString());
        }
        return String.valueOf(builder.toString().hashCode());
    }

    protected boolean isNetworkConnected() {
        ConnectivityManager connectivity = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        // True while a network is connected or still connecting; false when no network is active.
        return info != null && info.isConnectedOrConnecting();
    }

    /**
     * Paths not starting with "http" are resolved against Cts.API_BASE_URL through getURL;
     * absolute URLs are used as given. Any exception, from the POST or from parsing, is logged and
     * yields null.
     */
    public <T> T getResponseResult(String url, RequestParams requestParams, Class<T> responseClass) {
        T response = null;
        try {
            if (!url.startsWith("http")) {
                url = getURL(url);
            }
            Logger.i("BaseAction", "getResponseResult url = " + url + " params = " + requestParams);
            // post returns the body directly, so the call waits for the network and belongs off
            // the Android main thread.
            String responseJson = httpManager.post(mContext, url, requestParams);

            Logger.i("BaseAction", "getResponseResult result = " + responseJson);
            response = jsonToBean(responseJson, responseClass);
        } catch (Exception e) {
            Log.e("BaseAction", "getResponseResult: ", e);
        }
        return response;
    }

    /**
     * Same as getResponseResult but sends the params in a GET request; it logs under the same
     * messages.
     */
    public <T> T getResponseResultByGet(String url, RequestParams requestParams, Class<T> responseClass) {
        T response = null;
        try {
            if (!url.startsWith("http")) {
                url = getURL(url);
            }
            Logger.i("BaseAction", "getResponseResult url = " + url + " params = " + requestParams);
            String responseJson = httpManager.get(mContext, url, requestParams);

            Logger.i("BaseAction", "getResponseResult result = " + responseJson);
            response = jsonToBean(responseJson, responseClass);
        } catch (Exception e) {
            Log.e("BaseAction", "getResponseResult: ", e);
        }
        return response;
    }
}
