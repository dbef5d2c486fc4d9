/*
 * Sends a report about a topic and loads the list of report types, each as one background request
 * through CommunityAction. Neither method caches anything: the raw response object is handed to
 * the caller's CallBack on both success and failure, so the callback has to inspect the response
 * itself. The callback may be null, in which case the result is dropped.
 */
package com.bellalia.community.data.impl.remote;

import com.bellalia.common.Cts;
import com.bellalia.common.async.AsyncTaskManager;
import com.bellalia.common.async.OnDataListener;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.http.HttpException;
import com.bellalia.community.data.ReportSource;
import com.bellalia.community.http.action.CommunityAction;
import com.bellalia.community.model.results.ReportResult;

public class ReportRemoteImpl implements ReportSource {

    private CommunityAction action;

    public ReportRemoteImpl() {
        action = new CommunityAction(Cts.getContext());
    }

    @Override
    public void report(final String topicId, final String userId, final String id, final String desc, final CallBack callBack) {
        AsyncTaskManager.getInstance(Cts.getContext()).request(0, new OnDataListener() {

            @Override
            public Object doInBackground(int requsetCode) throws HttpException {
                // Returns the response unchanged; any HttpException is left to AsyncTaskManager.
                return action.getReportResult(topicId, userId, id, desc);
            }

            @Override
            public void onSuccess(int requestCode, Object result) {
                if (callBack != null) {
                    // The untyped listener result is cast to BaseResponse, so getReportResult must
                    // return one or null.
                    callBack.onCallBack((BaseResponse) result);
                }
            }

            @Override
            public boolean onIntercept(int requestCode, Object result) {
                return false;
            }

            @Override
            public void onFailure(int requestCode, int state, Object result) {
                if (callBack != null) {
                    callBack.onCallBack((BaseResponse) result);
                }
            }
        });
    }

    @Override
    public void getReportType(final CallBack callBack) {
        AsyncTaskManager.getInstance(Cts.getContext()).request(0, new OnDataListener() {

            @Override
            public Object doInBackground(int requsetCode) throws HttpException {
                return action.getReportType();
            }

            @Override
            public void onSuccess(int requestCode, Object result) {
                if (callBack != null) {
                    // Cast to ReportResult in both branches, so the callback gets the same type
                    // whether the request succeeded or failed.
                    callBack.onCallBack((ReportResult) result);
                }
            }

            @Override
            public boolean onIntercept(int requestCode, Object result) {
                return false;
            }

            @Override
            public void onFailure(int requestCode, int state, Object result) {
                if (callBack != null) {
                    callBack.onCallBack((ReportResult) result);
                }
            }
        });
    }
}
