/*
 * Loads the current user's follow-up packs (query type "4") into a list and lets the doctor
 * reload, delete, open or send them. Each server call goes through HttpCommClient with mHandler
 * and a request code. The reply comes back as a Message whose what is that code, and handleMessage
 * branches on it. mDialog is shown before a call and dismissed when its reply arrives. A
 * successful delete reloads the whole list, while a successful send leaves the screen for the main
 * page and finishes the host activity.
 */
package com.bellalia.healthplanlibrary.doctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.CustomDialog;
import com.bellalia.common.widget.NoScrollerListView;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.DoctorHelper;
import com.bellalia.healthplanlibrary.doctor.adapter.FollowupAdapter;
import com.bellalia.healthplanlibrary.doctor.common.BaseFragment;
import com.bellalia.healthplanlibrary.doctor.http.HttpCommClient;
import com.bellalia.healthplanlibrary.doctor.http.bean.QueryPack;
import com.bellalia.healthplanlibrary.doctor.http.bean.QueryPackRespnse;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

/**
 * 随访计划
 */

public class FollowupFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener<ScrollView>, AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener {
    /**
     * Public result code; HealthCareMainActivity.onActivityResult matches it to pass the result to
     * its own caller and close.
     */
    public static final int SENDFOLLOW_CODE = 1280;

    private PullToRefreshScrollView refreshScrollView;
    private NoScrollerListView swipeListView;
    private FollowupAdapter adapter;
    private TextView tv_empty;

    /**
     * The three private codes differ, so handleMessage can tell the replies apart on the one
     * shared handler.
     */
    private final int PACKDELETE = 523;//删除随访
    private final int SENDPAYORDERBYNOTICE = 234;//发送随访并添加收费提醒
    private final int REQUEST_CODE = 1234;//查询随访列表
    /**
     * Taken from the "sendFlag" argument and handed only to the adapter.
     */
    private boolean sendFlag = false;
    /**
     * Filled from the "userId" argument, not a price key, and sent as the second id in
     * addSendOrderNotify.
     */
    private String priceId;//价格Id
    private String from;
    /**
     * Filled from the "gid" argument.
     */
    private String seesionId;//会话Id

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getArguments() must be non-null; HealthCareMainActivity always sets a Bundle before
        // adding this fragment. Missing keys fall back to false or "".
        sendFlag = getArguments().getBoolean("sendFlag", false);
        seesionId = getArguments().getString("gid", "");
        priceId = getArguments().getString("userId", "");
        from = getArguments().getString("from", "");

        tv_empty = (TextView) view.findViewById(R.id.tv_empty);
        // The adapter is given this fragment along with the send flag and the "from" value.
        adapter = new FollowupAdapter(mContext, FollowupFragment.this, sendFlag, from);

        refreshScrollView = (PullToRefreshScrollView) view.findViewById(R.id.refreshScrollView);
        refreshScrollView.setOnRefreshListener(FollowupFragment.this);

        swipeListView = (NoScrollerListView) view.findViewById(R.id.swipeListView);
        swipeListView.setOnItemClickListener(this);
        swipeListView.setOnItemLongClickListener(this);
        // The adapter is attached before the first request, so handleMessage always has an adapter
        // to fill.
        swipeListView.setAdapter(adapter);

        // The list loads once when the view is created. After that it reloads only on
        // pull-to-refresh, after a delete, or when the host activity calls sendRequest after a
        // result.
        sendRequest();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.health_followup_fragment;
    }

    /**
     * Public so the host activity can force a reload. The reply arrives as a REQUEST_CODE message
     * on mHandler.
     */
    public void sendRequest() {
        if (mDialog != null)
            mDialog.show();

        HttpCommClient
                .getInstance()
                .packCareQuery(context, mHandler, REQUEST_CODE, DoctorHelper.method.getUserId(), "4", DoctorHelper.method.getCompanyId());
    }

    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        sendRequest();
    }

    /**
     * Built with no Looper, so it posts to the thread that creates the fragment, the UI thread in
     * HealthCareMainActivity.initViews, which lets the handler touch views directly.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case REQUEST_CODE:
                    if (mDialog != null && mDialog.isShowing())
                        mDialog.dismiss();

                    // The list is replaced only when arg1 is 1 and the response reports success;
                    // otherwise the rows already shown stay.
                    if (msg.arg1 == 1) {
                        if (msg.obj != null) {
                            QueryPackRespnse res = (QueryPackRespnse) msg.obj;
                            if (res.isSuccess()) {
                                adapter.setDataSet(res.getData());
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            UIHelper.ToastMessage(getActivity(), String.valueOf(msg.obj));
                        }
                    }

                    // This check runs whatever the reply was. If the very first load fails, the
                    // empty hint shows and the list is hidden.
                    if (adapter.getDataSet() == null || adapter.getDataSet().size() == 0) {
                        tv_empty.setVisibility(View.VISIBLE);
                        swipeListView.setVisibility(View.GONE);
                        tv_empty.setText("当前没有随访计划，请添加。");
                    } else {
                        tv_empty.setVisibility(View.GONE);
                        swipeListView.setVisibility(View.VISIBLE);
                    }
                    // Called on every reply so the pull-to-refresh indicator always stops,
                    // failures included.
                    refreshScrollView.onRefreshComplete();
                    break;
                // Reply to addSendOrderNotify.
                case SENDPAYORDERBYNOTICE:
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    if (msg.arg1 == 1) {
                        if (msg.obj != null) {
                            BaseResponse res = (BaseResponse) msg.obj;
                            if (res.isSuccess()) {
                                UIHelper.ToastMessage(getActivity(), "发送成功！");
                                //跳转到主页
                                Intent intent = new Intent();
                                // Implicit intent limited to this app's package. CLEAR_TOP clears
                                // activities above an existing main screen, and patientFlag is set
                                // to true.
                                intent.addCategory(Intent.CATEGORY_DEFAULT).setPackage(context.getPackageName());
                                intent.setAction("com.bellalia.doctor.ui.MainActivity");
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.putExtra("patientFlag", true);
                                startActivity(intent);
                                // Finishing the host activity as well keeps the follow-up screen
                                // from staying on the back stack after a send.
                                getActivity().finish();
                            } else {
                                UIHelper.ToastMessage(getActivity(), String.valueOf(msg.obj));
                            }
                        } else {
                            UIHelper.ToastMessage(getActivity(), String.valueOf(msg.obj));
                        }
                    }
                    break;
                // A successful delete reloads from the server instead of removing the row locally,
                // so the list always matches the server.
                case PACKDELETE:
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    if (msg.arg1 == 1) {
                        if (msg.obj != null) {
                            BaseResponse res = (BaseResponse) msg.obj;
                            if (res.isSuccess()) {
                                sendRequest();
                            }
                        } else {
                            UIHelper.ToastMessage(getActivity(), String.valueOf(msg.obj));
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Sends the pack id, priceId and the current time formatted by TimeUtils.s_long_2_str; the
     * reply comes back as SENDPAYORDERBYNOTICE.
     */
    public void addSendOrderNotify(String packId) {
        if (mDialog != null) {
            mDialog.show();
        }
        HttpCommClient.getInstance().addSendOrderNotify(context, mHandler, SENDPAYORDERBYNOTICE, packId, String.valueOf(priceId), TimeUtils.s_long_2_str(System.currentTimeMillis()));
    }

    /**
     * Deletes one pack by id; the reply comes back as PACKDELETE.
     */
    public void packDelete(String id) {
        if (mDialog != null) {
            mDialog.show();
        }
        HttpCommClient.getInstance().packDelete(mContext, mHandler, PACKDELETE, id);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        // No header views are added, so the list position arg2 indexes the adapter's data set
        // directly; bean is final so the dialog callback can read it.
        final QueryPack bean = adapter.getDataSet().get(arg2);
        CustomDialog.Builder builder = new CustomDialog.Builder(getActivity(), new CustomDialog.CustomClickEvent() {

            @Override
            public void onDismiss(CustomDialog customDialog) {
                customDialog.dismiss();

            }

            @Override
            public void onClick(CustomDialog customDialog) {
                // Only the positive button deletes; both buttons close the dialog.
                packDelete(String.valueOf(bean.getId()));
                customDialog.dismiss();
            }
        });
        CustomDialog customDialog = builder.setMessage("你确定要删除吗？").setPositive("确定").setNegative("取消").create();

        customDialog.show();
        // Returning true consumes the long press, so onItemClick does not also fire for the same
        // touch.
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        // A tap opens FollowEditActivity, passing the pack id as a String under "packId".
        QueryPack data = adapter.getDataSet().get(arg2);
        Intent intent = new Intent(mContext, FollowEditActivity.class);
        intent.putExtra("packId", String.valueOf(data.getId()));
        startActivity(intent);
    }
}
