/*
 * Loads a user's comments page by page, filtered by reply type, and deletes a single reply, each
 * through a background task with fixed code 0 and its own listener. Results are cast to
 * MyCommentResult or BaseResponse and passed to the callback on both success and failure, so the
 * callback receives no state code. A null callback makes both paths do nothing, and nothing is
 * saved locally.
 */
package com.bellalia.community.data.impl.remote;

import com.bellalia.common.Cts;
import com.bellalia.common.async.AsyncTaskManager;
import com.bellalia.common.async.OnDataListener;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.http.HttpException;
import com.bellalia.community.data.MyCommentSource;
import com.bellalia.community.http.action.CommunityAction;
import com.bellalia.community.model.results.MyCommentResult;

public class MyCommentRemoteImpl implements MyCommentSource{
	private CommunityAction action = new CommunityAction(Cts.getContext());
	@Override
	public void getListData(final String userId, final int pageIndex, final int pageSize,
			final int replyType, final CallBack callBack) {
		AsyncTaskManager.getInstance(Cts.getContext()).request(0, new OnDataListener() {
            @Override
            public Object doInBackground(int requsetCode) throws HttpException {
                // replyType is forwarded to the action together with the user id and paging
                // values, and the page comes back as a MyCommentResult.
                return action.getMyCommentList(userId, pageIndex,pageSize,replyType);
            }
            
            @Override
            public void onSuccess(int requestCode, Object result) {
                if (callBack != null) {
                    callBack.onCallBack((MyCommentResult)result);
                }
            }
            
            @Override
            public boolean onIntercept(int requestCode, Object result) {
                return false;
            }
            
            @Override
            public void onFailure(int requestCode, int state, Object result) {
                if (callBack != null) {
                    callBack.onCallBack((MyCommentResult)result);
                }
            }
        });
	}
	@Override
	public void deleteComment(final String replyId, final int type, final CallBack callBack) {
		AsyncTaskManager.getInstance(Cts.getContext()).request(0, new OnDataListener() {
            @Override
            public Object doInBackground(int requsetCode) throws HttpException {
                // The action is asked to delete by reply id, and its response reaches the callback
                // as a BaseResponse whether the request succeeded or failed.
                return action.deleteReply(replyId);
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

}
