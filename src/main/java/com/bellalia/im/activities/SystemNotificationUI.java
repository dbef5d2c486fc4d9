/*
 * Shows a list of system notifications fetched from the polling server. onCreate binds the views,
 * and init attaches a SystemNotificationAdapter and then calls executeTask. executeTask sends a
 * Volley POST with the access token, the user id and a fixed group id. The response listener
 * parses a SystemNotificationBean, converts each MessagePL into a SystemNotificationDB, keeps the
 * ones whose JSON body filterBody treats as useful, and passes the accumulated mList to the
 * adapter through updateView. Request failures are only logged.
 */
package com.bellalia.im.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bellalia.common.BaseActivity;
import com.bellalia.common.json.GJson;
import com.bellalia.common.utils.VolleyUtil;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.ui.circle.NewFriendsActivity;
import com.bellalia.im.adapter.SystemNotificationAdapter;
import com.bellalia.im.db.dao.SystemNotificationDBDao;
import com.bellalia.im.db.entity.SystemNotificationDB;
import com.bellalia.im.httppolling.entity.MessagePL;
import com.bellalia.im.httppolling.http.bean.SystemNotificationBean;
import com.bellalia.imsdk.net.PollingURLs;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SystemNotificationUI extends BaseActivity {
    private final static String TAG = SystemNotificationUI.class.getSimpleName();
    /**
     * Entries are only appended, never removed, so each executeTask call adds to what is already
     * shown.
     */
    private List<SystemNotificationDB> mList = new ArrayList<>();
    private SystemNotificationAdapter mAdapter;
    @Nullable
    @Bind(R.id.im_system_notification_ui_listView)
    ListView mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_system_notification_ui);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        mAdapter = new SystemNotificationAdapter(context, R.layout.im_system_notification_listview);
        // The adapter has to be attached before executeTask, because the response path calls
        // mAdapter.setItems.
        mListView.setAdapter(mAdapter);
        executeTask();
    }

    /**
     * Starts NewFriendsActivity, not this screen, with the group id under key_groupId;
     * FLAG_ACTIVITY_NEW_TASK allows the call from a context that is not an activity.
     */
    public static void openUI(Context context, String groupId) {
        Intent i = new Intent(context, NewFriendsActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra("key_groupId", groupId);
        context.startActivity(i);
    }

    public void executeTask() {
        Log.w(TAG, "executeTask()");
        RequestQueue queue = VolleyUtil.getQueue(context);
        String url = PollingURLs.getMessage;
        StringRequest request = new StringRequest(Request.Method.POST,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.w(TAG, "onResponse():result:" + response);
                        SystemNotificationBean bean = GJson.parseObject(response, SystemNotificationBean.class);
                        // Only a resultCode of 1 with non-null data is processed; any other
                        // response leaves mList untouched and skips updateView.
                        if (bean != null && bean.resultCode == 1) {
                            SystemNotificationBean.data _data = bean.data;
                            if (_data != null) {
                                // msgList is iterated directly, so a data object must carry a
                                // non-null list.
                                for (MessagePL message : _data.msgList) {
                                    SystemNotificationDB sysDB = SystemNotificationDBDao.MessagePL_To_SystemNotificationDB(message);
                                    if (sysDB != null) {
                                        // filterBody returns true for a message that should be
                                        // dropped, so only false adds it to the list.
                                        if (!filterBody(sysDB.body)) {
                                        	Log.e(TAG, "filterBody == false");
                                        	mList.add(sysDB);
                                        }else {
                                        	Log.e(TAG, "filterBody == true");
                                        }
                                    }
                                }
                                updateView();
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError arg0) {
                        Log.w(TAG, "onErrorResponse()");
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Log.w(TAG, "getParams()");
                Map<String, String> map = new HashMap<String, String>();
                map.put("access_token", UserSp.getInstance(context).getAccessToken(""));
                map.put("userId", UserSp.getInstance(context).getUserId(""));
                // groupId is always sent as GROUP_0001, whatever group id openUI was given.
                map.put("groupId", "GROUP_0001");
                return map;
            }
        };
        // The timeout is 30 seconds, with zero retries and a backoff multiplier of 0, so a slow or
        // failed request is never sent again.
        request.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 0, 0F));
        queue.add(request);
        Log.w(TAG, "execute RequestQueue()");
    }

    /**
     * 从消息 body 中, 按 type 过滤无用的消息.
     *
     * @return false :有用 true:无用
     */
    private boolean filterBody(String body) {
        // Starts as useful, so a body that parses to null, has no type, or has type 1 or any
        // unlisted type is kept. Only types 2 and 3 are dropped; for example, the body
        // {"type":"3"} returns true.
        boolean isUseless = false;//默认有用
        Gson gson = new Gson();
        // The body must be a flat JSON object, because Gson reads it as a map from string keys to
        // string values.
        Map<String, String> infoMap = gson.fromJson(body, new TypeToken<Map<String, String>>() {
        }.getType());
        if (infoMap == null) {
            Log.e(TAG, "infoMap == null");
        } else {
            String type = infoMap.get("type");
            if (type != null) {
                Log.e(TAG, "filterBody type:" + type);
                // equalsIgnoreCase with a literal on the left avoids calling a method on type
                // itself.
                if ("1".equalsIgnoreCase(type)) {
                    isUseless = false;
                } else if ("2".equalsIgnoreCase(type)) {
                    isUseless = true;
                } else if ("3".equalsIgnoreCase(type)) {
                    isUseless = true;
                }
            }
        }
        return isUseless;
    }

    private void updateView() {
        if (mList != null) {
            Log.e(TAG, "list size:" + mList.size());
        }
        // The whole accumulated list is handed to the adapter after each successful response, not
        // just the new items.
        mAdapter.setItems(mList);
    }

    @Nullable
    @OnClick(R.id.authPatientReqActivity_back_btn)
    void onBackBtnClicked() {
        finish();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
