/*
 * Shows the current user's health-care packs (query type "3") in a list and lets the doctor
 * reload, delete or open them. Requests go through HttpCommClient with mHandler and a request
 * code, and handleMessage switches on that code. Unlike the follow-up page, the list reloads in
 * onResume every time the fragment resumes, so coming back from the editor refreshes it without a
 * result code. A successful delete also triggers sendRequest. Tapping a row forwards the pack's
 * ids together with this fragment's send context to PlanEditActivity.
 */
package com.bellalia.healthplanlibrary.doctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.CustomDialog;
import com.bellalia.common.widget.NoScrollerListView;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.DoctorHelper;
import com.bellalia.healthplanlibrary.doctor.adapter.HealthCarAdapter;
import com.bellalia.healthplanlibrary.doctor.common.BaseFragment;
import com.bellalia.healthplanlibrary.doctor.http.HttpCommClient;
import com.bellalia.healthplanlibrary.doctor.http.bean.QueryPack;
import com.bellalia.healthplanlibrary.doctor.http.bean.QueryPackRespnse;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

/**
 * 健康关怀
 */
public class HealthCarFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener<ScrollView>,
        AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener {

    /**
     * Request codes for mHandler; they only need to differ from each other within this fragment.
     */
    private final int PACKCAREQUERY = 123;
    private final int PACKDELETE = 23;
    /**
     * Public result code; HealthCareMainActivity passes a result with this code to its caller and
     * finishes.
     */
    public static final int SENDCARE_CODE = 1290;

    /**
     * Forwarded to the adapter and to PlanEditActivity.
     */
    private boolean sendFlag = false;
    private PullToRefreshScrollView refreshScrollView;
    private NoScrollerListView swipeListView;
    private TextView tv_empty;
    private HealthCarAdapter adapter;
    private String gid;//会话Id
    private String from;//发起的参数
    /**
     * Filled from the "userId" argument.
     */
    private String priceId;//价格Id

    @Override
    protected int getLayoutResource() {
        return R.layout.health_care_fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The arguments Bundle is shared with the follow-up fragment, so both read the same keys
        // with the same defaults.
        sendFlag = getArguments().getBoolean("sendFlag", false);
        gid = getArguments().getString("gid", "");
        priceId = getArguments().getString("userId", "");
        from = getArguments().getString("from", "");

        refreshScrollView = (PullToRefreshScrollView) view.findViewById(R.id.refreshScrollView);
        refreshScrollView.setOnRefreshListener(this);

        adapter = new HealthCarAdapter(mContext, this, sendFlag, from);
        tv_empty = (TextView) view.findViewById(R.id.tv_empty);
        swipeListView = (NoScrollerListView) view.findViewById(R.id.swipeListView);
        swipeListView.setOnItemClickListener(this);
        swipeListView.setOnItemLongClickListener(this);
        // No request is sent here; onResume, which runs after view creation, does the first load.
        swipeListView.setAdapter(adapter);
    }


    /**
     * Runs on every resume, so returning from PlanEditActivity or the library screen reloads the
     * list; the loading dialog shows each time.
     */
    @Override
    public void onResume() {
        super.onResume();
        sendRequest();
    }


    public void sendRequest() {
        if (mDialog != null) {
            mDialog.show();
        }
        // Type "3" selects care packs. getActivity() is used as the context here, where the
        // follow-up page uses its context field.
        HttpCommClient.getInstance().packCareQuery(getActivity(), mHandler, PACKCAREQUERY, DoctorHelper.method.getUserId(), "3", DoctorHelper.method.getCompanyId());
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // On a successful reply the adapter is re-attached, then filled and notified.
                case PACKCAREQUERY:
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    // When arg1 is 1 but the response does not report success, the old rows stay
                    // and nothing is toasted. When arg1 is not 1, msg.obj's text is toasted.
                    if (msg.arg1 == 1) {
                        if (msg.obj != null) {
                            QueryPackRespnse res = (QueryPackRespnse) msg.obj;
                            if (res.isSuccess()) {
                                swipeListView.setAdapter(adapter);
                                adapter.setDataSet(res.getData());
                                adapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        UIHelper.ToastMessage(getActivity(), String.valueOf(msg.obj));
                    }
                    // This check runs after every reply, so a failed first load shows the empty
                    // hint and hides the list.
                    if (adapter.getDataSet() == null || adapter.getDataSet().size() == 0) {
                        tv_empty.setVisibility(View.VISIBLE);
                        swipeListView.setVisibility(View.GONE);
                        tv_empty.setText("当前没有健康关怀，请添加。");
                    } else {
                        tv_empty.setVisibility(View.GONE);
                        swipeListView.setVisibility(View.VISIBLE);
                    }
                    // Called on every reply so the pull indicator always stops.
                    refreshScrollView.onRefreshComplete();
                    break;
                // A successful delete reloads from the server rather than removing the row
                // locally.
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

    /**
     * Shows the dialog and asks the server to delete the pack; the reply comes back as PACKDELETE.
     */
    public void packDelete(String id) {
        if (mDialog != null) {
            mDialog.show();
        }
        HttpCommClient.getInstance().packDelete(mContext, mHandler, PACKDELETE, id);
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        // No header views are added, so position arg2 maps straight onto the data set.
        QueryPack bean = adapter.getDataSet().get(arg2);
        Intent intent = new Intent(getActivity(), PlanEditActivity.class);
        intent.putExtra("id", String.valueOf(bean.getId()));
        intent.putExtra("groupId", String.valueOf(bean.getGroupId()));
        // The template id is passed as returned by getCareTemplateId, without the String.valueOf
        // used for the two ids above.
        intent.putExtra("templateId", bean.getCareTemplateId());
        intent.putExtra("sendFlag", sendFlag);
        intent.putExtra("from", from);
        intent.putExtra("gid", gid);
        // patientId comes from the shared arguments and may be null if the host activity got no
        // "patientId" extra.
        intent.putExtra("patientId", getArguments().getString("patientId"));
        // Started without a request code, so any edit shows up through the reload in onResume.
        getActivity().startActivity(intent);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2,
                                   long arg3) {
        // Final so the dialog callback can read it after this method returns.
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
        CustomDialog customDialog = builder.setMessage("你确定要删除吗？").setPositive("确定").
                setNegative("取消").create();
        customDialog.show();
        // Returning true consumes the long press so onItemClick does not also fire.
        return true;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        sendRequest();
    }
}
