/*
 * Loads one page of a user's fans or followed users from the network, with type choosing the list,
 * and passes the result to the callback. Each call starts a task with its own anonymous listener
 * and the fixed request code 0, so the listener itself carries the arguments and callback.
 */
package com.bellalia.community.data.impl.remote;

import com.bellalia.common.Cts;
import com.bellalia.common.async.AsyncTaskManager;
import com.bellalia.common.async.OnDataListener;
import com.bellalia.common.http.HttpException;
import com.bellalia.community.data.FansSource;
import com.bellalia.community.http.action.CommunityAction;
import com.bellalia.community.model.results.FansResult;

public class FansRemoteImpl implements FansSource {
    private CommunityAction action = new CommunityAction(Cts.getContext());
    
    @Override
    public void getListData(final String userId, final int pageIndex, final int pageSize, final int type,final CallBack callBack) {
        AsyncTaskManager.getInstance(Cts.getContext()).request(0, new OnDataListener() {
                    @Override
                    public Object doInBackground(int requsetCode) throws HttpException {
                        return action.getFansAndAttentionList(userId, pageIndex,pageSize,type);
                    }
                    
                    @Override
                    public void onSuccess(int requestCode, Object result) {
                        if (callBack != null) {
                            callBack.onCallBack((FansResult)result);
                        }
                    }
                    
                    @Override
                    public boolean onIntercept(int requestCode, Object result) {
                        return false;
                    }
                    
                    @Override
                    public void onFailure(int requestCode, int state, Object result) {
                        // Failures hand their result to the same callback cast to FansResult, so
                        // success and failure look alike to the callback, which gets no state
                        // code.
                        if (callBack != null) {
                            callBack.onCallBack((FansResult)result);
                        }
                    }
                });
        
    }
}
