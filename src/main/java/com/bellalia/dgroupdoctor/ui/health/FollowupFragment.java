/*
 * Shows the signed-in user's follow-up plan packages in a pull-to-refresh list, where a package
 * can be opened, deleted or sent. Each network call goes through HttpCommClient with mHandler and
 * a what code. handleMessage receives the reply, closes the shared progress dialog mDialog, and
 * then updates the list, reloads it, or moves on to MainActivity. The list loads when the view is
 * created, again on each pull, and after each successful delete. onViewCreated must run before any
 * reply arrives, because the handler uses the adapter and views it sets up.
 */
package com.bellalia.dgroupdoctor.ui.health;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bellalia.common.BaseFragment;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.CustomDialog;
import com.bellalia.common.widget.NoScrollerListView;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.adapter.FollowupAdapter;
import com.bellalia.dgroupdoctor.db.UserDao;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.entity.User;
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.bellalia.dgroupdoctor.http.bean.BaseResponse;
import com.bellalia.dgroupdoctor.http.bean.QueryPack;
import com.bellalia.dgroupdoctor.http.bean.QueryPackRespnse;
import com.bellalia.dgroupdoctor.ui.MainActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

public class FollowupFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener<ScrollView>,
        AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener {

    /**
     * Result code that HealthCareMainActivity passes back to its own caller, before finishing,
     * when a child activity returns it.
     */
    public static final int SENDFOLLOW_CODE = 1280;

    private TextView tv_empty;
    private PullToRefreshScrollView refreshScrollView;
    private FollowupAdapter adapter;
    private NoScrollerListView swipeListView;
    /**
     * Handler what codes. Each request passes one to HttpCommClient and handleMessage switches on
     * it, so the three values must stay distinct.
     */
    private final int PACKDELETE = 523;
    private final int SENDPAYORDERBYNOTICE = 234;
    private boolean sendFlag = false;
    private User user;
    private String seesionId;
    private String priceId;
    private String from;
    private final int REQUEST_CODE = 1234;

    /**
     * The no-argument Handler binds to the looper of the thread that creates the fragment, so
     * replies run on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Reply to addSendOrderNotify. The dialog is closed first on every outcome, and
                // only an arg1 of 1 goes on to read the response.
                case SENDPAYORDERBYNOTICE:
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    if (msg.arg1 == 1) {
                        if (msg.obj != null) {
                            BaseResponse res = (BaseResponse) msg.obj;
                            if (res.isSuccess()) {
                                UIHelper.ToastMessage(getActivity(), "发送成功！");

                                Intent intent = new Intent(getActivity(), MainActivity.class);
                                // CLEAR_TOP removes any activities above an existing MainActivity
                                // in the task, and finishing the host activity also closes this
                                // screen.
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                                intent.putExtra("patientFlag", true);
                                startActivity(intent);
                                getActivity().finish();
                            } else {
                                UIHelper.ToastMessage(getActivity(), String.valueOf(msg.obj));
                            }
                        } else {
                            UIHelper.ToastMessage(getActivity(), String.valueOf(msg.obj));
                        }
                    }
                    break;

                // Reply to sendRequest; the literal 1234 is the value of REQUEST_CODE.
                case 1234:
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    if (msg.arg1 == 1) {
                        if (msg.obj != null) {
                            QueryPackRespnse res = (QueryPackRespnse) msg.obj;
                            if (res.isSuccess()) {
                                // The whole data set is replaced, not appended, so a refresh shows
                                // only the newest server list.
                                adapter.setDataSet(res.getData());
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            UIHelper.ToastMessage(getActivity(), String.valueOf(msg.obj));
                        }
                    }
                    // Runs for every query reply, failed or not. After a failed refresh the
                    // earlier rows stay on screen, and the empty text appears only when the
                    // adapter holds no rows.
                    if (adapter.getDataSet() == null || adapter.getDataSet().size() == 0) {
                        tv_empty.setVisibility(View.VISIBLE);
                        swipeListView.setVisibility(View.GONE);
                        tv_empty.setText("当前没有随访计划，请添加。");
                    } else {
                        tv_empty.setVisibility(View.GONE);
                        swipeListView.setVisibility(View.VISIBLE);
                    }
                    // Stops the pull indicator on every reply, failures included, so it does not
                    // keep spinning.
                    refreshScrollView.onRefreshComplete();
                    break;

                // A successful delete triggers a full reload instead of removing the row locally,
                // so the list is rebuilt from the server.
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

    @Override
    protected int getLayoutResource() {
        return R.layout.health_followup_fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Needs arguments set by the host. Missing keys fall back to false or the empty string.
        sendFlag = getArguments().getBoolean("sendFlag", false);
        seesionId = getArguments().getString("gid", "");
        priceId = getArguments().getString("userId", "");
        from = getArguments().getString("from", "");
        tv_empty = (TextView) view.findViewById(R.id.tv_empty);
        // Built before setAdapter and before the first sendRequest, so the handler finds it when
        // the first reply comes.
        adapter = new FollowupAdapter(mContext, this, sendFlag, from);
        refreshScrollView = (PullToRefreshScrollView) view.findViewById(R.id.refreshScrollView);
        refreshScrollView.setOnRefreshListener(this);
        swipeListView = (NoScrollerListView) view.findViewById(R.id.swipeListView);
        swipeListView.setOnItemClickListener(this);
        swipeListView.setOnItemLongClickListener(this);
        swipeListView.setAdapter(adapter);
        // First load. Later loads come from pulls and successful deletes.
        sendRequest();
    }

    /**
     * Shows the progress dialog, finds the current user by the id stored in UserSp (empty string
     * if none), and queries packages of type "4" for that user and company. HealthCarFragment
     * sends "3" here. The reply comes back under REQUEST_CODE.
     */
    public void sendRequest() {
        if (mDialog != null) mDialog.show();
        user = UserDao.getInstance().getUserByUserId(UserSp.getInstance(context).getUserId(""));
        HttpCommClient.getInstance().packCareQuery(context, mHandler, REQUEST_CODE, user.getUserId(), "4", user.getCompanyId());
    }

    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        sendRequest();
    }

    /***
     * 发送治疗套餐通知
     */
    public void addSendOrderNotify(String packId) {
        if (mDialog != null) mDialog.show();
        // Sends the package id, the "userId" argument and the current time formatted by TimeUtils.
        // The reply comes back as SENDPAYORDERBYNOTICE.
        HttpCommClient.getInstance().addSendOrderNotify(context, mHandler, SENDPAYORDERBYNOTICE, packId, String.valueOf(priceId),
                TimeUtils.s_long_2_str(System.currentTimeMillis()));

    }

    /***
     * 删除随访计划套餐
     */
    public void packDelete(String id) {
        if (mDialog != null) mDialog.show();
        HttpCommClient.getInstance().packDelete(mContext, mHandler, PACKDELETE, id);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        final QueryPack bean = (QueryPack) adapter.getDataSet().get(position);
        CustomDialog customDialog = new CustomDialog.Builder(getActivity(),
                new CustomDialog.CustomClickEvent() {
                    @Override
                    public void onDismiss(CustomDialog customDialog) {
                        customDialog.dismiss();

                    }

                    @Override
                    public void onClick(CustomDialog customDialog) {
                        // Deletion runs only from the positive button; the negative path just
                        // dismisses.
                        packDelete(String.valueOf(bean.getId()));
                        customDialog.dismiss();
                    }

                }).setMessage("你确定要删除吗？").setPositive("确定")
                .setNegative("取消").create();
        customDialog.show();
        // Returning true consumes the long press, so onItemClick does not also fire for it.
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        QueryPack data = (QueryPack) adapter.getDataSet().get(position);
        // Opens FollowEditActivity with the package id as a string extra. This list reloads only
        // on a pull or a delete, not when that screen closes.
        Intent intent = new Intent(mContext, FollowEditActivity.class);
        intent.putExtra("packId", String.valueOf(data.getId()));
        startActivity(intent);
    }

}
