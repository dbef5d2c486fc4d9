/*
 * Network loader for a user's homepage, their own topic list and follow or unfollow requests, each
 * started as a background task with the fixed code 0 and its own listener that passes the cast
 * result to the callback. Successful homepage loads and first pages of the topic list are also
 * saved as JSON in the "Community" preferences, under the two public key prefixes joined to the
 * user id with "_". Failures hand their result to the callback the same way, with no state code
 * and nothing saved.
 */
package com.bellalia.community.data.impl.remote;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.bellalia.common.Cts;
import com.bellalia.common.async.AsyncTaskManager;
import com.bellalia.common.async.OnDataListener;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.http.HttpException;
import com.bellalia.community.data.HomepageSource;
import com.bellalia.community.http.action.CommunityAction;
import com.bellalia.community.model.results.HomepageResult;
import com.bellalia.community.model.results.TopicResult;

public class HomepageRemoteImpl implements HomepageSource {
    private CommunityAction action = new CommunityAction(Cts.getContext());
    private SharedPreferences sp = Cts.getContext().getSharedPreferences("Community",
            Context.MODE_PRIVATE);
    /**
     * Key prefix of the saved homepage JSON, e.g. "homepage_data_a_42" for user "42".
     */
    public static final String homepageDataStr = "homepage_data_a";
    /**
     * Key prefix of the saved first topic page, e.g. "my_topic_listdata_a_42" for user "42".
     */
    public static final String topicListDataStr = "my_topic_listdata_a";
    
    public HomepageRemoteImpl() {}
    
    @Override
    public void getHomepageData(final String userId, final CallBack callBack) {
        AsyncTaskManager.getInstance(Cts.getContext()).request(0, new OnDataListener() {
            @Override
            public Object doInBackground(int requsetCode) throws HttpException {
                return action.getHomepageResult(userId);
            }
            
            @Override
            public void onSuccess(int requestCode, Object result) {
                if (callBack != null) {
                    // The copy is written only when a callback was given, since the save sits
                    // inside that check, and a null result leaves the previous copy in place.
                    if (result != null)
                        sp.edit()
                                .putString(homepageDataStr + "_" + userId, JSON.toJSONString(result))
                                .commit();
                    callBack.onCallBack((HomepageResult)result);
                }
            }
            
            @Override
            public boolean onIntercept(int requestCode, Object result) {
                return false;
            }
            
            @Override
            public void onFailure(int requestCode, int state, Object result) {
                if (callBack != null) {
                    callBack.onCallBack((HomepageResult)result);
                }
            }
        });
    }
    
    @Override
    public void setAttentionState(final String userId, final String followUserId, final int type,
            final CallBack callBack) {
        AsyncTaskManager.getInstance(Cts.getContext()).request(0, new OnDataListener() {
            @Override
            public Object doInBackground(int requsetCode) throws HttpException {
                // Nothing from a follow change is cached; the response goes to the callback as a
                // BaseResponse on both success and failure.
                return action.setAttentionState(userId, followUserId, type);
            }
            
            @Override
            public void onSuccess(int requestCode, Object result) {
                if (callBack != null) {
                    callBack.onCallBack((BaseResponse)result);
                }
            }
            
            @Override
            public boolean onIntercept(int requestCode, Object result) {
                return false;
            }
            
            @Override
            public void onFailure(int requestCode, int state, Object result) {
                if (callBack != null) {
                    callBack.onCallBack((BaseResponse)result);
                }
            }
        });
    }
    
    @Override
    public void getListData(final String userId, final int pageIndex, final int pageSize,
            final CallBack callBack) {
        AsyncTaskManager.getInstance(Cts.getContext()).request(0, new OnDataListener() {
            @Override
            public Object doInBackground(int requsetCode) throws HttpException {
                return action.getMyInvitation(userId, pageIndex, pageSize);
            }
            
            @Override
            public void onSuccess(int requestCode, Object result) {
                if (callBack != null) {
                    // Only page index 0 is saved, so the stored copy is always the first page and
                    // later pages never overwrite it.
                    if (result != null && pageIndex == 0)
                        sp.edit()
                                .putString(topicListDataStr + "_" + userId,
                                        JSON.toJSONString(result)).commit();
                    callBack.onCallBack((TopicResult)result);
                }
            }
            
            @Override
            public boolean onIntercept(int requestCode, Object result) {
                return false;
            }
            
            @Override
            public void onFailure(int requestCode, int state, Object result) {
                if (callBack != null) {
                    callBack.onCallBack((TopicResult)result);
                }
            }
        });
    }
    
}
