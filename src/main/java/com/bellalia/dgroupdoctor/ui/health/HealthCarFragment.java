/*
 * Lists the signed-in user's health care packages with pull-to-refresh. A package can be edited in
 * PlanEditActivity or deleted after a confirmation dialog. It follows the same request and reply
 * pattern as FollowupFragment: HttpCommClient posts each reply to mHandler under the what code the
 * request passed, and handleMessage closes mDialog and refreshes the list. Unlike
 * FollowupFragment, it loads in onResume, so the list reloads each time the fragment comes back
 * into view.
 */
package com.bellalia.dgroupdoctor.ui.health;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bellalia.common.BaseFragment;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.CustomDialog;
import com.bellalia.common.widget.NoScrollerListView;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.adapter.HealthCarAdapter;
import com.bellalia.dgroupdoctor.db.UserDao;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.entity.User;
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.bellalia.dgroupdoctor.http.bean.BaseResponse;
import com.bellalia.dgroupdoctor.http.bean.QueryPack;
import com.bellalia.dgroupdoctor.http.bean.QueryPackRespnse;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

public class HealthCarFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener<ScrollView>, AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener {
    /**
     * Result code that HealthCareMainActivity forwards to its own caller before finishing.
     */
    public static final int SENDCARE_CODE = 1290;
    private PullToRefreshScrollView refreshScrollView;
    /**
     * What codes for the two requests. They must differ so handleMessage can tell the replies
     * apart.
     */
    private final int PACKCAREQUERY = 123;
    private final int PACKDELETE = 23;
    private NoScrollerListView swipeListView;
    private HealthCarAdapter adapter;
    private boolean sendFlag = false;
    private User user;
    private String seesionId;
    private String priceId;
    private TextView tv_empty;
    private String from;

    @Override
    protected int getLayoutResource() {
        return R.layout.health_care_fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments must be set by the host. HealthCareMainActivity supplies all four keys, and
        // missing ones fall back to false or the empty string.
        sendFlag = getArguments().getBoolean("sendFlag", false);
        seesionId = getArguments().getString("gid", "");
        priceId = getArguments().getString("userId", "");
        from = getArguments().getString("from", "");
        refreshScrollView = (PullToRefreshScrollView) view.findViewById(R.id.refreshScrollView);
        refreshScrollView.setOnRefreshListener(this);
        adapter = new HealthCarAdapter(mContext, this, sendFlag, from);
        tv_empty = (TextView) view.findViewById(R.id.tv_empty);
        swipeListView = (NoScrollerListView) view.findViewById(R.id.swipeListView);
        swipeListView.setOnItemClickListener(this);
        swipeListView.setOnItemLongClickListener(this);
        swipeListView.setAdapter(adapter);
    }

    /**
     * Loading here instead of in onViewCreated reloads the list on every resume, for example after
     * PlanEditActivity closes.
     */
    @Override
    public void onResume() {
        super.onResume();
        sendRequest();
    }

    /**
     * Same user lookup as FollowupFragment's sendRequest, but with package type "3". The reply
     * comes back under PACKCAREQUERY.
     */
    public void sendRequest() {
        if (mDialog != null) mDialog.show();
        user = UserDao.getInstance().getUserByUserId(UserSp.getInstance(context).getUserId(""));
        HttpCommClient.getInstance().packCareQuery(context, mHandler, PACKCAREQUERY, user.getUserId(), "3", user.getCompanyId());

    }

    /***
     * 删除健康关怀套餐
     */
    public void packDelete(String id) {
        if (mDialog != null) mDialog.show();
        HttpCommClient.getInstance().packDelete(mContext, mHandler, PACKDELETE, id);
    }

    /**
     * The no-argument Handler binds to the looper of the creating thread. HealthCareMainActivity
     * builds this fragment in onCreate on the main thread, so replies may touch views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {


                case PACKCAREQUERY:
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    // Only an arg1 of 1 reads the response; any other arg1 shows the message
                    // object as a toast.
                    if (msg.arg1 == 1) {
                        if (msg.obj != null) {
                            QueryPackRespnse res = (QueryPackRespnse) msg.obj;
                            if (res.isSuccess()) {
                                // The adapter is attached again before the data is swapped in, and
                                // setDataSet replaces the whole list.
                                swipeListView.setAdapter(adapter);
                                adapter.setDataSet(res.getData());
                                adapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        UIHelper.ToastMessage(getActivity(), String.valueOf(msg.obj));
                    }
                    // Recomputed after every reply, so a failed refresh keeps the rows already
                    // shown. The empty message appears when the adapter holds no rows.
                    if (adapter.getDataSet() == null || adapter.getDataSet().size() == 0) {
                        tv_empty.setVisibility(View.VISIBLE);
                        swipeListView.setVisibility(View.GONE);
                        tv_empty.setText("当前没有健康关怀，请添加。");
                    } else {
                        tv_empty.setVisibility(View.GONE);
                        swipeListView.setVisibility(View.VISIBLE);
                    }
                    // Ends the pull indicator whatever the outcome.
                    refreshScrollView.onRefreshComplete();
                    break;

                case PACKDELETE:
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    // When arg1 is 1 but the server reports failure, no message is shown and the
                    // list stays as it was.
                    if (msg.arg1 == 1) {
                        if (msg.obj != null) {
                            BaseResponse res = (BaseResponse) msg.obj;
                            if (res.isSuccess()) {
                                // Success reloads the whole list. The reload shows the progress
                                // dialog again and its reply closes it.
                                sendRequest();
                            }
                        }
                    } else {
                        UIHelper.ToastMessage(getActivity(), String.valueOf(msg.obj));
                    }
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        QueryPack bean = (QueryPack) adapter.getDataSet().get(position);
        // Opens PlanEditActivity with the package id, group id and template id, and sets from to
        // this class's simple name, "HealthCarFragment".
        Intent intent = new Intent(getActivity(), PlanEditActivity.class);
        intent.putExtra("id", String.valueOf(bean.getId()));
        intent.putExtra("groupId", String.valueOf(bean.getGroupId()));
        intent.putExtra("templateId", bean.getCareTemplateId());
        intent.putExtra("from", HealthCarFragment.class.getSimpleName());
        getActivity().startActivity(intent);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Final so the dialog callback can read it after this method returns.
        final QueryPack bean = (QueryPack) adapter.getDataSet().get(position);
        CustomDialog customDialog = new CustomDialog.Builder(getActivity(),
                new CustomDialog.CustomClickEvent() {
                    @Override
                    public void onDismiss(CustomDialog customDialog) {
                        customDialog.dismiss();

                    }

                    @Override
                    public void onClick(CustomDialog customDialog) {
                        packDelete(String.valueOf(bean.getId()));
                        customDialog.dismiss();
                    }

                }).setMessage("你确定要删除吗？").setPositive("确定")
                .setNegative("取消").create();
        customDialog.show();
        // True consumes the long press, so onItemClick does not also fire.
        return true;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        sendRequest();
    }

}
