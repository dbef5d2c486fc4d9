/*
 * Shows the members of a doctor expert group in a pull-to-refresh list and opens a doctor's
 * profile when one is tapped. Members are loaded by order id plus doctor ids, by pack id, or both,
 * depending on which extras are non-empty. Both requests parse into FindDoctorInfoGroupResponse
 * and share one success path. The initial load and pull-down refresh use the same conditions, and
 * each successful response replaces the adapter's data.
 */
package com.bellalia.healthplanlibrary.patient.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.bellalia.common.http.HttpException;
import com.bellalia.common.utils.JumpHelper;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.patient.adapter.PlanDoctorInfoAdapter;
import com.bellalia.healthplanlibrary.patient.common.BaseActivity;
import com.bellalia.healthplanlibrary.patient.http.action.PatientAction;
import com.bellalia.healthplanlibrary.patient.http.bean.DoctorInfoGroup;
import com.bellalia.healthplanlibrary.patient.http.bean.FindDoctorInfoGroupResponse;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

public class HealthDoctorActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

    private TextView tv_subtitle;
    // title的返回按钮
    private Button back_step_btn;
    private Context mContext;
    private String orderId;
    private String docIds;
    private String packId;
    private PullToRefreshListView pull_refresh_list;
    private PlanDoctorInfoAdapter doctorAdapter;
    private TextView sort_top_txt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plan_doctorinfo_layout);
        initView();
    }

    private void initView() {
        mContext = this;

        sort_top_txt = (TextView) getViewById(R.id.sort_top_txt);
        sort_top_txt.setOnClickListener(this);
        tv_subtitle = (TextView) getViewById(R.id.tv_subtitle);
        back_step_btn = (Button) getViewById(R.id.back_step_btn);
        back_step_btn.setOnClickListener(this);
        sort_top_txt.setText("专家组成员");

        pull_refresh_list = (PullToRefreshListView) getViewById(R.id.pull_refresh_list);

        // Any of these extras may be null; the load conditions below test them with
        // TextUtils.isEmpty.
        orderId = getIntent().getStringExtra("orderId");
        docIds = getIntent().getStringExtra("docIds");
        packId = getIntent().getStringExtra("packId");


        doctorAdapter = new PlanDoctorInfoAdapter(mContext);
        pull_refresh_list.setOnScrollListener(new PauseOnScrollListener(ImageLoader
                .getInstance(), true, true));
        pull_refresh_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pull_refresh_list.setOnRefreshListener(this);
        pull_refresh_list.setOnItemClickListener(this);
        pull_refresh_list.setAdapter(doctorAdapter);

        // Both blocks can run and send two loads; each success clears the adapter first, so the
        // later successful response decides what the list shows. If neither condition holds,
        // nothing is loaded.
        if (!TextUtils.isEmpty(docIds) && !TextUtils.isEmpty(orderId)) {
            if(mDialog != null) {
                mDialog.show();
            }
            request(GET_HEALTHCARE_CODE);
        }
        if (!TextUtils.isEmpty(packId)) {
            if(mDialog != null) {
                mDialog.show();
            }
            request(GET_HEALTHCARE_CODE1);
        }
    }

    public void onClick(View v) {
        if (v.getId() == R.id.back_step_btn) {
            finish();
        }

    }

    /**
     * Distinct codes select the PatientAction call in doInBackground and the branch in onSuccess
     * and onFailure.
     */
    private final int GET_HEALTHCARE_CODE = 5001;
    private final int GET_HEALTHCARE_CODE1 = 5002;

    @Override
    public Object doInBackground(int requsetCode) throws HttpException {
        PatientAction action = new PatientAction(this);
        Object result;
        switch (requsetCode) {
            case GET_HEALTHCARE_CODE: {
                result = action.findDoctorInfoGroup(orderId, docIds);
                break;
            }
            case GET_HEALTHCARE_CODE1: {
                result = action.findDoctorGroupByPackId(packId);
                break;
            }
            default:
                result = super.doInBackground(requsetCode);
                break;
        }
        return result;
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        switch (requestCode) {
            // This empty case falls through, so both load codes share the handling below.
            case GET_HEALTHCARE_CODE: {
            }
            case GET_HEALTHCARE_CODE1: {
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                if (result != null) {
                    FindDoctorInfoGroupResponse res = (FindDoctorInfoGroupResponse) result;
                    if (res.isSuccess()) {
                        doctorAdapter.removeAll();
                        doctorAdapter.addData(res.getData());
                        doctorAdapter.notifyDataSetChanged();
                    } else
                        ToastUtil.showToast(context, res.getResultMsg());
                    // Reached only when a response object arrived, whether or not it reports
                    // success.
                    pull_refresh_list.onRefreshComplete();
                }
                break;
            }
        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        super.onFailure(requestCode, state, result);
        switch (requestCode) {
            // A failed load of either kind ends the pull header's refreshing state, shows a toast and
            // closes the dialog.
            case GET_HEALTHCARE_CODE:
            case GET_HEALTHCARE_CODE1: {
                pull_refresh_list.onRefreshComplete();
                ToastUtil.showToast(context, "数据获取失败");
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                break;
            }

        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

        // Repeats initView's load conditions, so a pull reloads whatever the screen was opened
        // with.
        if(mDialog != null) {
            mDialog.show();
        }
        if (!TextUtils.isEmpty(docIds) && !TextUtils.isEmpty(orderId)) {
            if(mDialog != null) {
                mDialog.show();
            }
            request(GET_HEALTHCARE_CODE);
        }
        if (!TextUtils.isEmpty(packId)) {
            if(mDialog != null) {
                mDialog.show();
            }
            request(GET_HEALTHCARE_CODE1);
        }
        // When neither load applies, no callback will arrive, so the dialog and the refresh header
        // are closed here; otherwise they would stay open.
        if (TextUtils.isEmpty(packId) && (TextUtils.isEmpty(docIds) || TextUtils.isEmpty(orderId))) {
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
            pull_refresh_list.onRefreshComplete();
        }
    }

    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 1 is the first doctor, because the pull-to-refresh list counts its header row
		// as position 0.
		DoctorInfoGroup info = (DoctorInfoGroup) doctorAdapter.getDataSet()
                .get(position - 1);
        Intent intent = new Intent();
        String method = "com.bellalia.dgrouppatient.ui.doctor.DoctorInfoActivity";
        intent.setAction(method);
        // Limiting the Intent to this app's package keeps the action from resolving to activities
        // in other apps.
        intent.addCategory(Intent.CATEGORY_DEFAULT).setPackage(getPackageName());
        intent.addCategory(Intent.CATEGORY_DEFAULT).setPackage(getPackageName());
        // ownerId is the signed-in user and friendId is the tapped doctor.
        intent.putExtra("ownerId", JumpHelper.method.getUserId());
        intent.putExtra("friendId", info.getDoctorId());
        startActivity(intent);
    }
}
