package com.bellalia.im.httppolling.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bellalia.common.json.GJson;
import com.bellalia.im.httppolling.http.bean.NotificationPollingBean;
import com.bellalia.imsdk.net.ImCommonRequest;
import com.bellalia.imsdk.net.ImRequestQueue;
import com.bellalia.imsdk.net.PollingURLs;

import java.util.HashMap;
import java.util.Map;

/**
 * 通知轮询: asks PollingURLs.getMessage for the group's notices every few seconds until
 * cancelTask(), handing each successful reply to the receiver.
 */
public class NotificationPolling {
    private static final long INTERVAL = 10 * 1000;

    public interface MessageReceivable {
        void receivedMessage(NotificationPollingBean notificationPollingBean);
    }

    private static NotificationPolling instance;

    private Handler mHandler = new Handler(Looper.getMainLooper());
    private MessageReceivable mReceiver;
    private String mGroupId;
    private String mUserId;
    private boolean mRunning;

    public static synchronized NotificationPolling getInstance(Context context) {
        if (instance == null) {
            instance = new NotificationPolling();
        }
        return instance;
    }

    public void setMessageReceiverListener(MessageReceivable receiver) {
        mReceiver = receiver;
    }

    public void setGroupId(String groupId) {
        mGroupId = groupId;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    public void executeTask() {
        mRunning = true;
        mHandler.removeCallbacks(mTask);
        mHandler.post(mTask);
    }

    public void cancelTask() {
        mRunning = false;
        mHandler.removeCallbacks(mTask);
    }

    private Runnable mTask = new Runnable() {
        @Override
        public void run() {
            Map<String, String> params = new HashMap<String, String>();
            params.put("groupId", mGroupId);
            params.put("userId", mUserId);
            ImRequestQueue.add(new ImCommonRequest(PollingURLs.getMessage, params, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    NotificationPollingBean bean = GJson.parseObject(response, NotificationPollingBean.class);
                    if (mRunning && bean != null && bean.resultCode == 1 && mReceiver != null) {
                        mReceiver.receivedMessage(bean);
                    }
                    next();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    next();
                }
            }));
        }
    };

    private void next() {
        if (mRunning) {
            mHandler.postDelayed(mTask, INTERVAL);
        }
    }
}
