/*
 * Runs the check-project network calls for a screen and routes their replies to listener
 * callbacks. Each request method passes the shared Handler and a message code to HttpComm. Replies
 * come back as Messages: what picks the case, arg1 flags success, and obj carries either an error
 * string or a response bean. CHECK_TARGET and COMMIT_CHECK_PROJECT report to the SetCheckProject
 * listener and GET_CHECK_PROJECT to the CheckProject listener; a reply whose listener is null is
 * dropped. The static helper is shared through getHelper until onDestory clears it and both
 * listeners.
 */
package com.bellalia.dgroupdoctor.utils.helper;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.bellalia.common.http.BaseResponse;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.http.HttpComm;
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.bellalia.dgroupdoctor.http.bean.CheckSuggestItemResponse;
import com.bellalia.dgroupdoctor.http.bean.PateintDetailBean;
import com.bellalia.dgroupdoctor.utils.CheckProjectListener;
import com.bellalia.dgroupdoctor.utils.ConstantsHttp;

import java.util.ArrayList;
import java.util.List;

public class CheckProjectHelper {
    /**
     * Message codes echoed back as msg.what; the three values must stay distinct for the switch in
     * handler.
     */
    public static final int CHECK_TARGET = 1;
    public static final int COMMIT_CHECK_PROJECT = 2;
    public static final int GET_CHECK_PROJECT = 3;
    private Activity context;
    private CheckProjectListener.SetCheckProject listener;
    private CheckProjectListener.CheckProject checkProjectListener;
    /**
     * Replaced on each successful load that has items; an empty or null data list leaves the
     * previous copy.
     */
    private List<CheckSuggestItemResponse.DataBean> list;
    private HttpComm client;
    /**
     * Static instance kept until onDestory. It holds the latest Activity and listeners given.
     */
    public static CheckProjectHelper helper;

    /**
     * Sets only the CheckProject listener, so SetCheckProject replies to this instance are dropped
     * until that listener is set through getHelper.
     */
    public CheckProjectHelper(Activity context, CheckProjectListener.CheckProject checkProjectListener) {
        this.context = context;
        this.checkProjectListener = checkProjectListener;
        this.client = HttpCommClient.getInstance();
    }

    /**
     * Sets only the SetCheckProject listener, so GET_CHECK_PROJECT replies to this instance are
     * dropped until a CheckProject listener is set.
     */
    public CheckProjectHelper(Activity context, CheckProjectListener.SetCheckProject listener) {
        this.context = context;
        this.listener = listener;
        this.client = HttpCommClient.getInstance();
    }

    /**
     * Once helper exists, it is returned with its Activity and checkProjectListener replaced by
     * the arguments. It only sets checkProjectListener, so the other message types have no listener.
     */
    public static CheckProjectHelper getHelper(Activity context, CheckProjectListener.CheckProject checkProjectListener) {
        if (helper == null)
            synchronized (CheckProjectHelper.class) {
                if (helper == null)
                    helper = new CheckProjectHelper(context, checkProjectListener);
            }
        helper.context = context;
        helper.checkProjectListener = checkProjectListener;
        return helper;
    }

    /**
     * Reuses the shared instance and replaces its Activity and SetCheckProject listener; a
     * CheckProject listener set earlier stays in place.
     */
    public static CheckProjectHelper getHelper(Activity context, CheckProjectListener.SetCheckProject listener) {
        if (helper == null)
            synchronized (CheckProjectHelper.class) {
                if (helper == null)
                    helper = new CheckProjectHelper(context, listener);
            }
        helper.context = context;
        helper.listener = listener;
        return helper;
    }

    /**
     * 获取检查指标，在合适的时间调用
     */
    public void getCheckTarget(String checkupId) {
        // Returns nothing here; the reply arrives later on handler as CHECK_TARGET.
        client.getCheckTargetList(context, handler, CHECK_TARGET, checkupId);
    }

    /**
     * 发送检查项目
     */
    public void commitCheckProject(String id, String orderId, String checkupId, String checkupName, String ids, long suggestTime, String content) {
        client.commitCheckProject(context, handler, COMMIT_CHECK_PROJECT
                , id, orderId, checkupId, checkupName, ids, suggestTime, content);

    }

    public void getCheckProject(String checkBillId) {
        client.getCheckProject(context, handler, GET_CHECK_PROJECT, checkBillId);
    }

    /**
     * Built with the no-argument Handler constructor, so it handles messages on the Looper of the
     * thread that constructs the helper.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case CHECK_TARGET:
                    if (listener == null)
                        break;
                    // When arg1 is not DO_SUCCESS, obj must be the error text as a String, because
                    // it is cast before it reaches onFailed.
                    if (msg.arg1 != ConstantsHttp.DO_SUCCESS)
                        listener.onFailed((String) msg.obj);
                    else if (msg.obj != null && msg.obj instanceof CheckSuggestItemResponse) {
                        CheckSuggestItemResponse response = (CheckSuggestItemResponse) msg.obj;
                        if (response.isSuccess()) {
                            // Example: a successful response with three items leaves list holding
                            // exactly those three; an empty or null data list leaves list as it
                            // was, yet still reaches loadCheckTarget.
                            if (response.getData() != null && !response.getData().isEmpty()) {
                                if (list == null)
                                    list = new ArrayList<>();
                                else if (!list.isEmpty())
                                    list.clear();
                                list.addAll(response.getData());
                            }
                            listener.loadCheckTarget(response.getData());
                        } else
                            listener.onFailed(context.getResources().getString(R.string.data_failed));
                    } else
                        listener.onFailed(context.getResources().getString(R.string.data_failed));
                    break;

                case COMMIT_CHECK_PROJECT:
                    if (listener == null)
                        break;
                    if (msg.arg1 != ConstantsHttp.DO_SUCCESS)
                        listener.onFailed((String) msg.obj);
                    else if (msg.obj != null && msg.obj instanceof BaseResponse) {
                        // A successful reply reports response.isSuccess(), so a server-side
                        // rejection arrives as commitCheckProject(false) rather than through
                        // onFailed.
                        BaseResponse response = (BaseResponse) msg.obj;
                        if (response != null)
                            listener.commitCheckProject(response.isSuccess());
                        else
                            listener.onFailed(context.getResources().getString(R.string.data_failed));
                    } else
                        listener.onFailed(context.getResources().getString(R.string.data_failed));
                    break;

                case GET_CHECK_PROJECT:
                    if (checkProjectListener == null)
                        break;
                    if (msg.arg1 != ConstantsHttp.DO_SUCCESS)
                        checkProjectListener.onFailed((String) msg.obj);
                    else if (msg.obj != null && msg.obj instanceof PateintDetailBean) {
                        PateintDetailBean response = (PateintDetailBean) msg.obj;
                        // Null data counts as a failure here, unlike CHECK_TARGET, which passes
                        // null data on to loadCheckTarget.
                        if (response.isSuccess() && response.getData() != null)
                            checkProjectListener.getCheckProject(response.getData());
                        else
                            checkProjectListener.onFailed(context.getResources().getString(R.string.data_failed));
                    } else
                        checkProjectListener.onFailed(context.getResources().getString(R.string.data_failed));
                    break;
            }
        }
    };

    /**
     * Call this when the screen ends: later replies to this instance hit the null-listener checks
     * and are dropped, and the next getHelper builds a fresh instance.
     */
    public void onDestory(){
        if (listener != null)
            listener = null;
        if (checkProjectListener != null)
            checkProjectListener = null;
        if (helper != null)
            helper = null;
    }
}
