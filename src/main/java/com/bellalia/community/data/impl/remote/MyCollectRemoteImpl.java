/*
 * Loads a user's collected topics page by page and asks whether a topic has been deleted, each
 * through a background task with fixed code 0 and its own listener. On success the result is cast
 * to TopicResult or IsDeleteResult and given to the callback; on failure the failure result is
 * given the same way, so the callback sees no state code. A null callback makes both paths do
 * nothing.
 */
package com.bellalia.community.data.impl.remote;

import com.bellalia.common.Cts;
import com.bellalia.common.async.AsyncTaskManager;
import com.bellalia.common.async.OnDataListener;
import com.bellalia.common.http.HttpException;
import com.bellalia.community.data.MyCollectSource;
import com.bellalia.community.http.action.CommunityAction;
import com.bellalia.community.model.results.IsDeleteResult;
import com.bellalia.community.model.results.TopicResult;

public class MyCollectRemoteImpl implements MyCollectSource {
    private CommunityAction action = new CommunityAction(Cts.getContext());
    
    @Override
    public void getListData(final String userId, final int pageIndex, final int pageSize,final CallBack callBack) {
        AsyncTaskManager.getInstance(Cts.getContext()).request(0, new OnDataListener() {
            @Override
            public Object doInBackground(int requsetCode) throws HttpException {
                // userId, pageIndex and pageSize go unchanged to the action, and nothing is cached
                // here, unlike the homepage topic list.
                return action.getMyCollectList(userId, pageIndex,pageSize);
            }
            
            @Override
            public void onSuccess(int requestCode, Object result) {
                if (callBack != null) {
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

    @Override
    public void isDelete(final String topicId, final CallBack callBack) {
        AsyncTaskManager.getInstance(Cts.getContext()).request(0, new OnDataListener() {
            @Override
            public Object doInBackground(int requsetCode) throws HttpException {
                // The answer about one topic id arrives as an IsDeleteResult, cast without a type
                // check on both success and failure.
                return action.invitationIsDelete(topicId);
            }
            
            @Override
            public void onSuccess(int requestCode, Object result) {
                if (callBack != null) {
                    callBack.onCallBack((IsDeleteResult)result);
                }
            }
            
            @Override
            public boolean onIntercept(int requestCode, Object result) {
                return false;
            }
            
            @Override
            public void onFailure(int requestCode, int state, Object result) {
                if (callBack != null) {
                    callBack.onCallBack((IsDeleteResult)result);
                }
            }
        });
    }
}
