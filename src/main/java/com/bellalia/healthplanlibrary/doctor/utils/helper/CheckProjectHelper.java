/*
 * Sends three check-item requests through the shared HttpComm client and routes each reply to one
 * of two listener kinds. Every request hands the client this object's handler plus a what code,
 * and handleMessage later switches on that code, reading arg1 == 1 as success with the reply in
 * obj and any other arg1 as failure with a String message in obj. The Activity, both listeners and
 * the cached list are shared state set by a constructor or getHelper, so one of those must run
 * before a request. onDestory clears the listeners and the static instance, after which late
 * replies are dropped.
 */
package com.bellalia.healthplanlibrary.doctor.utils.helper;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.bellalia.common.http.BaseResponse;
import com.bellalia.community.R;
import com.bellalia.healthplanlibrary.doctor.http.HttpComm;
import com.bellalia.healthplanlibrary.doctor.http.HttpCommClient;
import com.bellalia.healthplanlibrary.doctor.http.bean.CheckSuggestItemResponse;
import com.bellalia.healthplanlibrary.doctor.http.bean.PateintDetailBean;
import com.bellalia.healthplanlibrary.doctor.utils.CheckProjectListener;

import java.util.ArrayList;
import java.util.List;

public class CheckProjectHelper {
    private HttpComm client;
    private Activity context;
    private CheckProjectListener.SetCheckProject listener;
    private CheckProjectListener.CheckProject checkProjectListener;

    /**
     * Holds the data from the latest successful CHECK_TARGET reply that had items; a reply with
     * null or empty data leaves it unchanged.
     */
    private List<CheckSuggestItemResponse.DataBean> list;

    /**
     * One shared instance. It holds the latest Activity and listener given to getHelper, and
     * onDestory clears it.
     */
    public static CheckProjectHelper helper;


    /**
     * What codes handed to the client with each request and matched in handleMessage.
     */
    public static final int CHECK_TARGET = 1;

    public static final int COMMIT_CHECK_PROJECT = 2;

    public static final int GET_CHECK_PROJECT = 3;

    /**
     * Built without a Looper argument, so it is bound to the Looper of the thread that creates the
     * helper, and every listener callback runs on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            if (listener == null && checkProjectListener == null)
                return;
            // CHECK_TARGET and COMMIT_CHECK_PROJECT report to listener, while GET_CHECK_PROJECT
            // reports to checkProjectListener. Only the listeners supplied through the constructor
            // or getHelper are non-null.
            switch (msg.what) {
                case CHECK_TARGET:
                    // arg1 == 1 means the request succeeded, anything else carries an error message
                    if (msg.arg1 == 1) {
                        CheckSuggestItemResponse response = null;
                        // The cast runs only after the instanceof test passes; a reply whose
                        // isSuccess is false is reported with the generic data_failed text rather
                        // than its own message.
                        if (msg.obj == null || !(msg.obj instanceof CheckSuggestItemResponse) || !(response = (CheckSuggestItemResponse) msg.obj).isSuccess()) {
                            listener.onFailed(context.getResources().getString(R.string.data_failed));
                            break;
                        }

                        if (response.getData() != null && !response.getData().isEmpty()) {
                            if (list == null)
                                list = new ArrayList<CheckSuggestItemResponse.DataBean>();
                            else if (!list.isEmpty())
                                list.clear();

                            list.addAll(response.getData());
                        }
                        // Called with the raw reply data, so the listener also gets null or an
                        // empty list when there were no items.
                        listener.loadCheckTarget(response.getData());
                    } else {
                        listener.onFailed((String) msg.obj);
                    }

                    break;
                case COMMIT_CHECK_PROJECT:
                    if (msg.arg1 == 1) {
                        BaseResponse baseResponse;
                        // A BaseResponse that reports failure is not routed to onFailed; it
                        // reaches commitCheckProject as false.
                        if (msg.obj == null || !(msg.obj instanceof BaseResponse) || (baseResponse = (BaseResponse) msg.obj) == null) {
                            listener.onFailed(context.getResources().getString(R.string.data_failed));
                        } else {
                            listener.commitCheckProject(baseResponse.isSuccess());
                        }
                    } else {
                        listener.onFailed((String) msg.obj);
                    }
                    break;
                case GET_CHECK_PROJECT:
                    if (msg.arg1 == 1) {
                        PateintDetailBean response = null;
                        // A successful reply with null data is treated the same as a failed one.
                        if (msg.obj == null || !(msg.obj instanceof PateintDetailBean) || !(response = (PateintDetailBean) msg.obj).isSuccess()||response.getData() == null) {
                            checkProjectListener.onFailed(context.getResources().getString(R.string.data_failed));
                        } else {
                            checkProjectListener.getCheckProject(response.getData());
                        }
                    } else {
                        checkProjectListener.onFailed((String) msg.obj);
                    }
                    break;


            }
        }
    };

    /**
     * Each constructor fills only one listener field and leaves the other null; the client comes
     * from HttpCommClient.getInstance.
     */
    public CheckProjectHelper(Activity context, CheckProjectListener.CheckProject checkProjectListener) {
        this.context = context;
        this.checkProjectListener = checkProjectListener;
        client = HttpCommClient.getInstance();
    }

    public CheckProjectHelper(Activity context, CheckProjectListener.SetCheckProject listener) {
        this.context = context;
        this.listener = listener;
        client = HttpCommClient.getInstance();
    }

    /**
     * Both overloads share the same static field. If an instance already exists it is returned,
     * with its Activity and the listener of the type passed replaced by the arguments.
     */
    public static CheckProjectHelper getHelper(Activity context, CheckProjectListener.CheckProject checkProjectListener) {
        // Creation happens under the class lock only while the field is null; a listener set
        // earlier through the other overload is left in place, so one instance can end up holding
        // both kinds.
        if (helper == null) {
            synchronized (CheckProjectHelper.class) {
                if (helper == null)
                    helper = new CheckProjectHelper(context, checkProjectListener);
            }
        }
        helper.context = context;
        helper.checkProjectListener = checkProjectListener;
        return helper;
    }

    public static CheckProjectHelper getHelper(Activity context, CheckProjectListener.SetCheckProject listener) {
        if (helper == null) {
            synchronized (CheckProjectHelper.class) {
                if (helper == null)
                    helper = new CheckProjectHelper(context, listener);
            }
        }
        helper.context = context;
        helper.listener = listener;
        return helper;
    }

    /**
     * 获取检查检测列表
     *
     * @param checkUpId
     */
    public void getCheckTarget(String checkUpId) {
        // The reply returns under CHECK_TARGET and reaches listener.loadCheckTarget or
        // listener.onFailed.
        client.getCheckTargetList(context, handler, CHECK_TARGET, checkUpId);
    }

    /**
     * 提交检查检查
     *
     * @param gid              修改时传，否则传空
     * @param orderId          方案id
     * @param checkupId        检查检查id
     * @param checkupName      检查检测名称
     * @param indicatorIds     检查检测项目
     * @param suggestCheckTime 建议复查时间
     * @param attention        复诊型注
     */
    public void commitCheckProject(String gid, String orderId, String checkupId, String checkupName, String indicatorIds, long suggestCheckTime, String attention) {
        // The reply returns under COMMIT_CHECK_PROJECT and reaches listener.commitCheckProject or
        // listener.onFailed.
        client.commitCheckProject(context, handler, COMMIT_CHECK_PROJECT, gid, orderId, checkupId, checkupName, indicatorIds, suggestCheckTime, attention);
    }

    /**
     * 获取检查项目
     * @param checkBillId
     */
    public void getCheckProject(String checkBillId){
        // The reply returns under GET_CHECK_PROJECT and reaches checkProjectListener, not
        // listener.
        client.getCheckProject(context,handler,GET_CHECK_PROJECT,checkBillId);
    }

    /**
     * Clearing both listeners makes handleMessage drop replies still in flight; nulling the static
     * field makes the next getHelper build a new instance. context and list stay set on this
     * object.
     */
    public void onDestory() {
        if (listener != null)
            listener = null;
        if (checkProjectListener != null)
            checkProjectListener = null;
        if (helper != null)
            helper = null;
    }
}
