/*
 * Shows the current user's point summary, fetched in a single request with no paging. The list
 * reloads on create, on pull-down, and whenever a DrugEventType with what 100102 arrives on the
 * main thread. EventBus registration in onCreate is paired with unregistration in onDestroy. The
 * title-bar button opens the points explanation in JsWebActivity, and the scan icon starts a QR
 * scanner activity named by explicit package and class.
 */
package com.bellalia.mediecinelibraryrealize.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellalia.common.media.entity.Result;
import com.bellalia.common.media.net.HttpManager;
import com.bellalia.medicine.config.UserInfo;
import com.bellalia.mediecinelibraryrealize.R;
import com.bellalia.mediecinelibraryrealize.adapter.PatientPointAdapter;
import com.bellalia.mediecinelibraryrealize.entity.PatientPointsItemData;
import com.bellalia.mediecinelibraryrealizedoctor.entity.Constants;
import com.bellalia.mediecinelibraryrealizedoctor.model.event.DrugEventType;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 患者积分信息
 *
 */

public class PatientPointsNewActivity extends BaseActivity implements View.OnClickListener,
        HttpManager.OnHttpListener<Result> {
    private TextView mTitleTv;
    private TextView mSaveTv;
    private RelativeLayout mPlusLayout;
    private PullToRefreshListView mRefreshListView;
    private PatientPointAdapter mPatientPointAdapter;
    /**
     * Becomes true once the empty-state view is installed, so that view is inflated and attached
     * only on the first empty result.
     */
    private boolean mHasSetEmpty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the activity's whole life, so reload events are received until onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(DrugEventType event) {
        // Only this event code triggers a reload; every other DrugEventType value is ignored.
        if (100102 == event.what) {
            initData();
        }
    }

    private void initView() {
        setContentView(R.layout.activity_patient_points_new);
        // title
        mTitleTv = (TextView) findViewById(R.id.tv_title);
        mTitleTv.setText("我的积分");
        RelativeLayout ll_sub = (RelativeLayout) findViewById(R.id.ll_sub);
        ViewStub stub = (ViewStub) findViewById(R.id.vstub_title);
        View view = ViewStub.inflate(this, R.layout.layout_modi_time, ll_sub);
        mSaveTv = (TextView) view.findViewById(R.id.tv_save);
        mSaveTv.setText("积分说明");
        mPlusLayout = (RelativeLayout) view.findViewById(R.id.rl_plus);
        mPlusLayout.setOnClickListener(this);
        findViewById(R.id.rl_back).setOnClickListener(this);
        mRefreshListView = (PullToRefreshListView) findViewById(R.id.list_view);
        mPatientPointAdapter = new PatientPointAdapter(PatientPointsNewActivity.this);
        mRefreshListView.setAdapter(mPatientPointAdapter);
        mRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>(){
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                initData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
        findViewById(R.id.scan_point_iv).setOnClickListener(this);
    }

    private void initData() {
        showLoadingDialog();
        getAllPointInfo();
    }

    private void getAllPointInfo() {
        HashMap<String, String> interfaces = new HashMap<String, String>();
        String access_token = UserInfo.getInstance(this).getSesstion();
        interfaces.put("access_token", access_token);
        // Only the access token is sent, so every response returns the full list at once.
        new HttpManager().post(this, Constants.GET_USER_POINTS, PatientPointsItemData.class, interfaces, this, false, 1);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (R.id.rl_plus == viewId) {
            Intent intent = new Intent(PatientPointsNewActivity.this, JsWebActivity.class);
            intent.putExtra("url", Constants.WEB_URL_POINTS_INFO);
            startActivity(intent);
        } else if (R.id.rl_back == viewId) {
            finish();
        } else if (R.id.scan_point_iv == viewId) {
            Intent intent = new Intent();
            // An explicit package and class name are used, so startActivity throws
            // ActivityNotFoundException when no installed package provides that class. The extra
            // "userTpye" is passed as 1.
            intent.setClassName("com.bellalia.dgrouppatient", "com.bellalia.projectshare.ui.QRCodeScannerUI");
            intent.putExtra("userTpye", 1);
            startActivity(intent);
        }
    }

    @Override
    public void onSuccess(Result response) {
        if (response != null && response instanceof PatientPointsItemData) {
            closeLoadingDialog();
            PatientPointsItemData patientPointsItemData = (PatientPointsItemData) response;
            if (patientPointsItemData.data != null) {  //有数据
                // A returned list, empty or not, replaces the adapter data, so an empty list clears
                // earlier rows.
                if (patientPointsItemData.data.userGoodsPointsList != null && patientPointsItemData.data.userGoodsPointsList.size() > 0) {
                    mPatientPointAdapter.setData(patientPointsItemData.data);
                    mPatientPointAdapter.notifyDataSetChanged();
                } else {
                    if (patientPointsItemData.data.userGoodsPointsList != null) {
                        mPatientPointAdapter.setData(patientPointsItemData.data);
                        mPatientPointAdapter.notifyDataSetChanged();
                    }
                    // Installed once and reused for every later empty result.
                    if (!mHasSetEmpty) {
                        View emptyView = LayoutInflater.from(this).inflate(R.layout.empty_paient_point, null);
                        mRefreshListView.setEmptyView(emptyView);
                        mHasSetEmpty = true;
                    }
                }
            }
            // Reached only for a PatientPointsItemData, including one with null data; any other
            // response skips both closing the dialog and this call.
            mRefreshListView.onRefreshComplete();
        }
    }

    @Override
    public void onSuccess(ArrayList<Result> response) {

    }

    @Override
    public void onFailure(Exception e, String errorMsg, int s) {
        // On failure the rows already shown stay unchanged.
        closeLoadingDialog();
        mRefreshListView.onRefreshComplete();

    }

}
