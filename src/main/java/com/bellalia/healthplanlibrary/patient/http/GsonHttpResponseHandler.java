package com.bellalia.healthplanlibrary.patient.http;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.bellalia.common.utils.Logger;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

/**
 * Reads the server's envelope {"resultCode":1,"resultMsg":"...","data":...} and answers the
 * caller's Handler with Message(what): resultCode 1 gives arg1 = 1 and obj = parseJson(root);
 * any other resultCode gives arg1 = that code and obj = resultMsg; a failed request or an
 * unreadable body gives arg1 = 0 and obj = an error text.
 */
public class GsonHttpResponseHandler extends AsyncHttpResponseHandler {
    private static final String TAG = "GsonHttpResponseHandler";

    private Handler mHandler;
    private int mWhat;
    protected Context mContext;
    /** The request's parameters and address, set by MyHttpClient.post. */
    public RequestParams mParams;
    public String mUrl;

    public GsonHttpResponseHandler(Handler handler, int what, Context context) {
        mHandler = handler;
        mWhat = what;
        mContext = context;
    }

    /**
     * Subclasses return the response bean; by default the body's JSON text is returned.
     */
    protected Object parseJson(JsonObject rootData) {
        return rootData == null ? null : rootData.toString();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        String body = responseBody == null ? "" : new String(responseBody);
        int code;
        Object obj;
        try {
            JsonObject root = new JsonParser().parse(body).getAsJsonObject();
            JsonElement resultCode = root.get("resultCode");
            code = (resultCode == null || resultCode.isJsonNull()) ? 1 : resultCode.getAsInt();
            if (code == 1) {
                obj = parseJson(root);
            } else {
                JsonElement msg = root.get("resultMsg");
                obj = (msg == null || msg.isJsonNull()) ? "请求失败" : msg.getAsString();
            }
        } catch (Exception e) {
            Logger.e(TAG, "parse failed: " + getRequestURI() + " " + e);
            code = 0;
            obj = "数据解析失败";
        }
        send(code, obj);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        Logger.e(TAG, "request failed: " + getRequestURI() + " status " + statusCode);
        send(0, "网络连接失败，请稍后重试");
    }

    private void send(int arg1, Object obj) {
        if (mHandler == null) {
            return;
        }
        Message msg = mHandler.obtainMessage(mWhat);
        msg.arg1 = arg1;
        msg.obj = obj;
        mHandler.sendMessage(msg);
    }
}
