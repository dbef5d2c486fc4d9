/*
 * Fetches banners, a top list and pages of topics from the community server as background
 * requests. Each successful payload is written through to a local ProgramDataSource. Each fetch
 * follows the same path: doInBackground calls CommunityAction and saves to mLocal when the result
 * succeeded, then onSuccess and onFailure both pass result code, message and data to the caller's
 * callBacl. The column and user ids used by the top-list and topic queries are shared state set
 * through setData, so setData should run before getToplist or getTopic. The save methods only
 * forward to the local source.
 */
package com.bellalia.community.data.impl.remote;

import com.bellalia.common.Cts;
import com.bellalia.common.async.AsyncTaskManager;
import com.bellalia.common.async.OnDataListener;
import com.bellalia.common.http.HttpException;
import com.bellalia.community.data.ProgramDataSource;
import com.bellalia.community.http.action.CommunityAction;
import com.bellalia.community.model.results.BannerResult;
import com.bellalia.community.model.results.RecomendResult;
import com.bellalia.community.model.results.TopicResult;

import java.util.List;

public class ProgramRemoteImpl implements ProgramDataSource {

    /**
     * Local data source that receives every successful remote payload and every direct save call;
     * supplied by the constructor and never replaced.
     */
    private ProgramDataSource mLocal;
    private CommunityAction action;
    /**
     * Query parameter for getToplist and getTopic; null until setData is called, in which case
     * null is passed to CommunityAction.
     */
    private String columnId;
    /**
     * Set by the same setData call as columnId; both are read when the background step runs, not
     * when the request is made.
     */
    private String userId;

    public ProgramRemoteImpl(ProgramDataSource local) {
        this.mLocal = local;
        action = new CommunityAction(Cts.getContext());
    }

    @Override
    public void refresh() {
    }

    @Override
    public void getBanners(final CallBack<BannerResult.Data> callBack) {
        AsyncTaskManager.getInstance(Cts.getContext()).request(0,
                new OnDataListener<BannerResult>() {
                    @Override
                    public BannerResult doInBackground(int requsetCode) throws HttpException {
                        // An HttpException thrown here is not caught in this method and is left to
                        // AsyncTaskManager.
                        BannerResult result = action.getBanner();
                        // Only a non-null successful result is cached locally; a failed response
                        // leaves the previously saved banners untouched.
                        if (result != null && result.isSuccess()) {
                            //成功
                            mLocal.saveBanners(result.getData());
                        }
                        return result;
                    }

                    @Override
                    public void onSuccess(int requestCode, BannerResult result) {
                        // A missing response object is reported as code 0 with the message "null"
                        // and no data, exactly as onFailure does.
                        if (result == null) {
                            callBack.callBacl(0, "null", null);
                            return;
                        }
                        // The server result code arrives as a string and is parsed to the int
                        // passed to callBacl, e.g. "200" becomes 200; the data is forwarded
                        // whether or not the result was a success.
                        callBack.callBacl(Integer.parseInt(result.getResultCode()), result.getResultMsg(), result.getData());
                    }

                    @Override
                    public boolean onIntercept(int requestCode, BannerResult result) {
                        return false;
                    }

                    @Override
                    public void onFailure(int requestCode, int state, BannerResult result) {
                        // Failure is reported in the same shape as success, so the callback tells
                        // outcomes apart only by code and message.
                        if (result == null) {
                            callBack.callBacl(0, "null", null);
                            return;
                        }
                        callBack.callBacl(Integer.parseInt(result.getResultCode()), result.getResultMsg(), result.getData());
                    }
                });
    }

    @Override
    public void getToplist(final CallBack<RecomendResult.DataBean> callBack) {
        AsyncTaskManager.getInstance(Cts.getContext()).request(0,
                new OnDataListener<RecomendResult>() {
                    @Override
                    public RecomendResult doInBackground(int requsetCode) throws HttpException {
                        // Uses the columnId and userId last set by setData.
                        RecomendResult result = action.getTopList(columnId, userId);
                        if (result != null && result.isSuccess()) {
                            //成功
                            mLocal.saveToplist(result.getData());
                        }
                        return result;
                    }

                    @Override
                    public void onSuccess(int requestCode, RecomendResult result) {
                        if (result == null) {
                            callBack.callBacl(0, "null", null);
                            return;
                        }
                        callBack.callBacl(Integer.parseInt(result.getResultCode()), result.getResultMsg(), result.getData());
                    }

                    @Override
                    public boolean onIntercept(int requestCode, RecomendResult result) {
                        return false;
                    }

                    @Override
                    public void onFailure(int requestCode, int state, RecomendResult result) {
                        if (result == null) {
                            callBack.callBacl(0, "null", null);
                            return;
                        }
                        callBack.callBacl(Integer.parseInt(result.getResultCode()), result.getResultMsg(), result.getData());
                    }
                });
    }

    @Override
    public void getTopic(final int page, final int pageSize, final CallBack<TopicResult.PageDataBean> callBack) {
        AsyncTaskManager.getInstance(Cts.getContext()).request(0,
                new OnDataListener<TopicResult>() {
                    @Override
                    public TopicResult doInBackground(int requsetCode) throws HttpException {
                        // page and pageSize are captured as final parameters, while columnId and
                        // userId are read from the fields at the moment this runs.
                        TopicResult result = action.getTopicList(page, pageSize, columnId, userId);
                        // Unlike banners and the top list, the data wrapper must also be non-null,
                        // because only its page list is saved, keyed by page and pageSize.
                        if (result != null && result.isSuccess() && result.getData() != null) {
                            //成功
                            mLocal.saveTopic(page, pageSize, result.getData().getPageData());
                        }
                        return result;
                    }

                    @Override
                    public void onSuccess(int requestCode, TopicResult result) {
                        if (result == null) {
                            callBack.callBacl(0, "null", null);
                            return;
                        }
                        // Unwraps the page list; a response with no data wrapper yields null data
                        // here rather than an exception.
                        callBack.callBacl(Integer.parseInt(result.getResultCode()), result.getResultMsg(), result.getData() == null ? null : result.getData().getPageData());
                    }

                    @Override
                    public boolean onIntercept(int requestCode, TopicResult result) {
                        return false;
                    }

                    @Override
                    public void onFailure(int requestCode, int state, TopicResult result) {
                        if (result == null) {
                            callBack.callBacl(0, "null", null);
                            return;
                        }
                        callBack.callBacl(Integer.parseInt(result.getResultCode()), result.getResultMsg(), result.getData() == null ? null : result.getData().getPageData());
                    }
                });
    }

    @Override
    public void saveBanners(List<BannerResult.Data> datas) {
        // Pure delegation; this remote source keeps no copy of its own.
        mLocal.saveBanners(datas);
    }

    @Override
    public void saveToplist(List<RecomendResult.DataBean> datas) {
        mLocal.saveToplist(datas);
    }

    @Override
    public void saveTopic(int page, int pageSize, List<TopicResult.PageDataBean> datas) {
        mLocal.saveTopic(page, pageSize, datas);
    }

    @Override
    public void delteTopic(TopicResult.PageDataBean topic) {

    }

    @Override
    public ProgramDataSource setData(String columnId, String userId) {
        this.columnId = columnId;
        this.userId = userId;
        return this;
    }
}
