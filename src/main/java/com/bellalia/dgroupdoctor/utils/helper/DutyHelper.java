/*
 * Keeps the logged-in doctor's duty state (online timestamp, online group, duty and task totals)
 * and refreshes it from the server. getInstance replaces the singleton whenever the login user id
 * changes. getDutyInfo sends a POST through the shared Volley queue. Its success listener
 * overwrites the public fields, notifies HomeFragment unless the state is "2", and posts the
 * helper itself on EventBus. onEvent maps string event codes to a local online or offline change,
 * then refetches and reposts the code.
 */
package com.bellalia.dgroupdoctor.utils.helper;

import com.alibaba.fastjson.JSON;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.bellalia.common.BaseActivity;
import com.bellalia.common.toolbox.DCommonRequest;
import com.bellalia.common.utils.Logger;
import com.bellalia.common.utils.VolleyUtil;
import com.bellalia.dgroupdoctor.Constants;
import com.bellalia.dgroupdoctor.DApplication;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.fragments.HomeFragment;
import com.bellalia.dgroupdoctor.http.bean.GroupDocInfo;
import com.bellalia.imsdk.net.ImPolling;
import com.bellalia.imsdk.utils.ImUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class DutyHelper {
    private static final String TAG="DutyHelper";

    /**
     * -1 means not loaded yet, 0 means offline, and any positive value is the time the doctor went
     * online.
     */
    public long onlineTime = -1;
    public String onLineGroupId;
    public long dutyTime;
    public long taskTime;
    public String dutyStartTime;
    public String dutyEndTime;
    public GroupDocInfo docInfo;
    private String userId;

    private static DutyHelper instance;

    private DutyHelper(String userId) {
        this.userId = userId;
    }

    public static synchronized DutyHelper getInstance() {
        // A changed login user gets a fresh instance, so cached state never carries over from the
        // previous user.
        if (instance == null || !ImUtils.getLoginUserId().equals(instance.userId)) {
            instance = new DutyHelper(ImUtils.getLoginUserId());
        }
        return instance;
    }

    public boolean isOnline() {
        // Both -1 and 0 read as offline.
        return onlineTime > 0;
    }

    public void setOffLine() {
        onlineTime = 0;
    }

    public void getDutyInfo() {
        Response.Listener<String> sucListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                GroupDocInfo baseInfo = JSON.parseObject(response, GroupDocInfo.class);
                // A failed or data-less response leaves every field unchanged and posts no event.
                if (baseInfo.isSuccess() && baseInfo.getData() != null) {
                    docInfo = baseInfo;
                    //老字段
                    long dTime = baseInfo.getData().getDutyDuration();
                    String onLineState = baseInfo.getData().getOnLineState();
                    // The top-level values stand only when no groupDoctor list is present;
                    // otherwise the loop below overrides them.
                    onlineTime = baseInfo.getData().onLineTime;
                    //兼容新字段
                    if (baseInfo.getData().getGroupDoctor() != null) {
                        long tTime = 0;
                        // Defaults to "2", so a list with no "1" entry ends offline; with several
                        // "1" entries, the last one sets onlineTime and onLineGroupId.
                        onLineState = "2";
                        for (GroupDocInfo.Data.GroupDoctor groupDoctor : baseInfo.getData().getGroupDoctor()) {
                            if ("1".equals(groupDoctor.getOnLineState())) {
                                onLineState = groupDoctor.getOnLineState();
                                onlineTime = groupDoctor.onLineTime;
                                onLineGroupId = groupDoctor.getGroupId();
                            }
                            tTime += groupDoctor.getTaskDuration();
                            // dTime starts from the top-level duty duration, so per-group
                            // durations are added to it, while tTime starts at zero.
                            dTime += groupDoctor.getDutyDuration();
                        }
                        // Integer division drops the remainder, e.g. 150 becomes 2.
                        taskTime=tTime/60;
                        dutyTime=dTime/60;
                    }
                    // State "2" forces offline even if onLineTime was set.
                    if ("2".equals(onLineState)) {
                        onlineTime = 0;
                    } else {
                        //在线时通知首页
                        BaseActivity.mObserverUtil.sendObserver(HomeFragment.class, 444, 0, 0, onLineGroupId);

                    }
                    // Subscribers receive the helper itself and read its public fields.
                    EventBus.getDefault().post(DutyHelper.this);
                }
            }
        };
        // No error listener is given, so a failed request changes nothing here and posts nothing.
        Request<String> vsrRequest = new DutyInfoRequest(sucListener, null);
        RequestQueue queue = VolleyUtil.getQueue(DApplication.getInstance());
        queue.add(vsrRequest);

    }


    private class DutyInfoRequest extends DCommonRequest {

        public DutyInfoRequest(Response.Listener<String> listener, Response.ErrorListener errorListener) {
            super(Method.POST, Constants.GET_GROUP_DOC_INFO, listener, errorListener);
        }

        @Override
        protected Map<String, String> getParams() throws AuthFailureError {
            Map<String, String> param = new HashMap<>();
            // The access token falls back to an empty string when none is stored.
            param.put("access_token", UserSp.getInstance(DApplication.getInstance()).getAccessToken(""));
            param.put("doctorId", ImUtils.getLoginUserId());
            Logger.d(TAG,"param="+param);
            return param;
        }
    }


    public void onEvent(String eventType) {
        Logger.d("yehj","eventType---"+eventType);
        if ("7".equals(eventType)) {//上线
            // Sets onlineTime to server-adjusted now before the fetch, so isOnline is true at
            // once; the response may overwrite it.
            onlineTime = System.currentTimeMillis() + ImPolling.getServerTimeDiff();
            Logger.d("yehj","onlineTime=="+onlineTime);
            getDutyInfo();
        } else if ("8".equals(eventType)) {//下线
            setOffLine();
            getDutyInfo();
        } else if ("9".equals(eventType)) {//离线
            // Codes "8" and "9" are handled the same way.
            setOffLine();
            getDutyInfo();
        }
        // Every code is reposted, including ones not matched above.
        EventBus.getDefault().post(eventType);
    }

    public static class DutyResult {
    }

    public static class DutyInfoBean {
        public long onlineTime;
        public long dutyTime;
        public long taskTime;
        public long serverTime;
    }
}
