/*
 * Queue task that looks up one user on the server and saves the reply as a friend of the logged-in
 * user. execute resolves the target id from the event's param and posts it with the access token
 * to GET_USER_DETAIL through Volley. When resultCode is 1 and a data object is present, it writes
 * the parsed Friend through FriendDao and notifies the ObserverManager listeners. Every path ends
 * in done.run(), which HttpTaskQueue needs before it starts the next task.
 */
package com.bellalia.im.httppolling.httptask;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bellalia.common.utils.VolleyUtil;
import com.bellalia.dgroupdoctor.Constants;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.im.db.FriendDao;
import com.bellalia.im.entity.Friend;
import com.bellalia.im.httppolling.core.HttpTaskQueue;
import com.bellalia.im.model.ObserverManager;
import com.bellalia.imsdk.entity.EventPL;

import java.util.HashMap;
import java.util.Map;

/**
 * 通讯录增量更新: fetches the user named by the event (param userId) and stores it in the local
 * address book, then tells the lists.
 */
public class AddressBookUpdateUserTask implements HttpTaskQueue.Task {
    protected Context context;
    protected EventPL event;

    public AddressBookUpdateUserTask(Context context, EventPL event) {
        this.context = context;
        this.event = event;
    }

    /**
     * Uses param userId when it is non-empty, and otherwise falls back to param from, which may
     * itself be null. Example: {userId:"", from:"42"} yields "42".
     */
    protected String targetUserId() {
        if (event.param == null) {
            return null;
        }
        String id = event.param.get("userId");
        return TextUtils.isEmpty(id) ? event.param.get("from") : id;
    }

    @Override
    public void execute(final Runnable done) {
        final String userId = targetUserId();
        // With no id there is nothing to fetch, but done still runs so the queue is not left
        // waiting.
        if (TextUtils.isEmpty(userId)) {
            done.run();
            return;
        }
        StringRequest request = new StringRequest(Request.Method.POST, Constants.GET_USER_DETAIL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JSONObject res = JSON.parseObject(response);
                // Any other reply stores nothing but still reaches done.run() below.
                if (res != null && res.getIntValue("resultCode") == 1 && res.getJSONObject("data") != null) {
                    Friend friend = JSON.parseObject(res.getJSONObject("data").toJSONString(), Friend.class);
                    // The owner id ties the stored row to the logged-in account, and the delete
                    // task removes rows by the same owner id.
                    friend.setOwnerId(UserSp.getInstance(context).getUserId(""));
                    FriendDao.getInstance().createOrUpdateFriend(friend);
                    // The message is null and isUpdate is true. ImOrderListView, for one, reloads
                    // on any message that is not itself.
                    ObserverManager.getInstance().notifyNewMsg(null, true);
                }
                done.run();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or server errors are dropped silently; only done is called, so the queue
                // moves on.
                done.run();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("access_token", UserSp.getInstance(context).getAccessToken(""));
                params.put("userId", userId);
                return params;
            }
        };
        VolleyUtil.getQueue(context).add(request);
    }
}
