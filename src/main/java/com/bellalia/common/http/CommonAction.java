/*
 * Singleton action for general requests: it merges caller parameters with the token parameters,
 * sends the token again as an access-token header with a device header, and parses the reply into
 * a BaseResponse subclass. The raw response text is appended to the caller's StringBuilder before
 * parsing, so callers can inspect it even when parsing fails. Every request method catches
 * exceptions and returns null instead.
 */
package com.bellalia.common.http;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bellalia.common.async.AsyncTaskManager;
import com.bellalia.common.bean.H5CacheBean;
import com.bellalia.common.utils.JumpHelper;
import com.bellalia.common.utils.Logger;

import java.util.Map;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

/**
 * 用于与网络有关的操作
 *
 */
public class CommonAction extends BaseAction {

    private static CommonAction instance;

    /**
     * Builds the shared instance from the application context, so the instance does not keep the
     * caller's activity and later contexts are ignored.
     */
    public static CommonAction getInstance(Context context) {
        if (instance == null) {
            synchronized (AsyncTaskManager.class) {
                if (instance == null) {
                    instance = new CommonAction(context.getApplicationContext());
                }
            }
        }
        return instance;
    }
    /**
     * The public constructors allow instances outside getInstance; they still share the one HTTP
     * client.
     */
    public  CommonAction(Context context) {
        super(context);
    }
    public  CommonAction(Context context,String ua) {
        super(context,ua);
    }
    /**
     * Appends a timeStamp query parameter with the current milliseconds so each call has a
     * distinct URL; url must not already contain a query, since a second "?" would be added. An
     * empty body or any failure returns null.
     */
    public H5CacheBean getH5Cache(String url) {
        try {
            RequestParams params = new RequestParams();
            String result;
            url += "?timeStamp=" + System.currentTimeMillis();
            result = httpManager.get(mContext, url, params);
            Logger.d("CommonAction", "getH5Cache result = " + result);
            if (!TextUtils.isEmpty(result)) {
                return jsonToBean(result, H5CacheBean.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public <T extends BaseResponse> T request(String url,
                                              Map<String, ? extends Object> map, Class<T> respClass,
                                              StringBuilder sb) {
        // Defaults to POST.
        return request(url, map, respClass, sb, true);
    }

    public <T extends BaseResponse> T request(String url,
                                              Map<String, ? extends Object> map, Class<T> respClass,
                                              StringBuilder sb, boolean isPost) {
        final RequestParams params = getRequestParams();
        if (map != null) {
            for (Map.Entry<String, ? extends Object> entry : map.entrySet()) {
                // Entries with an empty or null key or a null value are dropped, so a null value
                // never reaches RequestParams.
                if (!TextUtils.isEmpty(entry.getKey())
                        && entry.getValue() != null) {
                    params.put(entry.getKey(), entry.getValue());
                }
            }
        }
        // The token is sent twice: as the access_token and access-token parameters from
        // getRequestParams and as an access-token header.
        Header header = new BasicHeader("access-token",
                JumpHelper.method.getToken());
        Header device = new BasicHeader("device", "android");
        Header[] headers = new Header[]{header, device};

        try {
            if (!url.startsWith("http")) {
                url = getURL(url);
            }
            Logger.i("ComonAction", "request url = " + url + "?" + params);
            String result;
            if (isPost) {
                result = httpManager.post(mContext, url, headers, params, null);
            } else {
                result = httpManager.get(mContext, url, headers, params);
            }
            // sb must not be null: a null builder throws here, and the catch turns that into a
            // null result even though the request itself succeeded.
            sb.append(result);
            Logger.i("ComonAction", "request result = " + result);
            return jsonToBean(result, respClass);
        } catch (Exception e) {
            Log.e("ComonAction", "request: ", e);
        }
        return null;
    }

    /**
     *
     * @param jsonInfo 组装好的json字符串
     * @param respClass
     * @param sb
     * @return
     */
    public <T extends BaseResponse> T requestJson(String url, String jsonInfo,
                                                  Header[] headers, Class<T> respClass, StringBuilder sb) {
        Header header = new BasicHeader("access-token",
                JumpHelper.method.getToken());
        Header device = new BasicHeader("device", "android");
        // The two default headers come first and the caller's headers follow; e.g. two caller
        // headers give an array of four, with indexes 2 and 3 holding the caller's 0 and 1.
        Header[] requestHeaders = new Header[(headers == null ? 0
                : headers.length) + 2];// 不修改headers本身
        requestHeaders[0] = header;
        requestHeaders[1] = device;
        for (int i = 2; i < requestHeaders.length; i++) {
            requestHeaders[i] = headers[i - 2];
        }

        try {
            if (!url.startsWith("http")) {
                url = getURL(url);
            }
            if (TextUtils.isEmpty(jsonInfo)){
                // An empty or null body is sent as an empty JSON object.
                jsonInfo = "{}";
            }
            T t = null;
            Logger.i("ComonAction", "request url = " + url + "  params:" + jsonInfo);
            // Unlike request, no token parameters are added; the token is sent only as a header.
            String result = httpManager.postJson(mContext, url, requestHeaders, jsonInfo);
            sb.append(result);
            Logger.i("ComonAction", "request result = " + result);
            t = jsonToBean(result, respClass);
            return t;
        } catch (Exception e) {
            Log.e("ComonAction", "request: ", e);
        }
        return null;
    }
}
