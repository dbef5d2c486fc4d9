/*
 * Wraps three group calls to the chat server. createGroup and addGroupUser share request, which
 * parses the reply as GroupInfo2Bean and answers SessionGroupCallback with the call's WHAT code.
 * getGroupInfoNew parses a list of stored group rows and answers SessionGroupCallbackNew with the
 * first row. Callback fields are read when the reply arrives, so a callback set after the call
 * still gets the answer, and with none set the answer is dropped.
 */
package com.bellalia.imsdk.net;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bellalia.common.json.ResultTemplate;
import com.bellalia.imsdk.ImSdk;
import com.bellalia.imsdk.db.po.ChatGroupPo;
import com.bellalia.imsdk.entity.GroupInfo2Bean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 会话组的创建、加人与查询.
 */
public class SessionGroup {
    /**
     * Passed back with each answer so one callback can tell which call it belongs to; WHAT_INFO is
     * used only with the new callback.
     */
    public static final int WHAT_CREATE = 1;
    public static final int WHAT_INFO = 2;
    public static final int WHAT_ADD_USER = 3;

    private Context mContext;
    private SessionGroupCallback mCallback;
    private SessionGroupCallbackNew mCallbackNew;

    public interface SessionGroupCallback {
        void onGroupInfo(GroupInfo2Bean.Data data, int what);

        void onGroupInfoFailed(String msg);
    }

    public interface SessionGroupCallbackNew {
        void onGroupInfo(ChatGroupPo po, int what);

        void onGroupInfoFailed(String msg);
    }

    public SessionGroup(Context context) {
        mContext = context;
    }

    public void setCallback(SessionGroupCallback callback) {
        mCallback = callback;
    }

    public void setCallbackNew(SessionGroupCallbackNew callback) {
        mCallbackNew = callback;
    }

    /**
     * 创建会话 (the current user and userIds), e.g. bizType "3_3"
     */
    public void createGroup(List<String> userIds, String bizType) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("fromUserId", ImSdk.getInstance().userId);
        // Ids are joined with bars by join, for example "a|b".
        params.put("toUserId", join(userIds));
        params.put("bizType", bizType);
        request(PollingURLs.createGroup(), params, WHAT_CREATE);
    }

    public void addGroupUser(List<String> userIds, String gid) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("gid", gid);
        params.put("fromUserId", ImSdk.getInstance().userId);
        params.put("toUserId", join(userIds));
        request(PollingURLs.addGroupUser(), params, WHAT_ADD_USER);
    }

    /**
     * 获取会话组 (answers with the stored form of the group)
     */
    public void getGroupInfoNew(String gid) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("gid", gid);
        params.put("userId", ImSdk.getInstance().userId);
        ImRequestQueue.add(new ImCommonRequest(PollingURLs.getGroupParam(), params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // A body that fails to parse leaves res null and takes the failure branch.
                ResultTemplate<List<ChatGroupPo>> res = null;
                try {
                    res = JSON.parseObject(response, new TypeReference<ResultTemplate<List<ChatGroupPo>>>() {
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (res != null && res.resultCode == 1 && res.data != null && !res.data.isEmpty()) {
                    if (mCallbackNew != null) {
                        // Only the first row is handed on; any other rows in the list are ignored.
                        mCallbackNew.onGroupInfo(res.data.get(0), WHAT_INFO);
                    }
                } else if (mCallbackNew != null) {
                    // The server's resultMsg is preferred when the body is JSON; otherwise the
                    // default text is used.
                    mCallbackNew.onGroupInfoFailed(ImResult.message(response, "获取会话信息失败"));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (mCallbackNew != null) {
                    mCallbackNew.onGroupInfoFailed("获取会话信息失败");
                }
            }
        }));
    }

    private void request(String url, Map<String, String> params, final int what) {
        ImRequestQueue.add(new ImCommonRequest(url, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                GroupInfo2Bean bean = null;
                try {
                    bean = JSON.parseObject(response, GroupInfo2Bean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (bean != null && bean.isSuccess() && bean.data != null) {
                    if (mCallback != null) {
                        mCallback.onGroupInfo(bean.data, what);
                    }
                } else if (mCallback != null) {
                    // Falls back to a generic text when the body did not parse or carried no
                    // resultMsg; network errors get their own text below.
                    mCallback.onGroupInfoFailed(bean == null || bean.resultMsg == null ? "操作失败" : bean.resultMsg);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (mCallback != null) {
                    mCallback.onGroupInfoFailed("网络异常");
                }
            }
        }));
    }

    private static String join(List<String> ids) {
        StringBuilder sb = new StringBuilder();
        if (ids != null) {
            for (String id : ids) {
                // The bar goes only between ids: {"a","b","c"} gives "a|b|c", unlike PushSender's
                // trailing bar. A null or empty list gives an empty string.
                if (sb.length() > 0) {
                    sb.append("|");
                }
                sb.append(id);
            }
        }
        return sb.toString();
    }
}
