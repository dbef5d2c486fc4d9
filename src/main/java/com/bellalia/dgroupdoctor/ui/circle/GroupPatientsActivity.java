/*
 * Lists the patients of one group, given by the groupId and groupName extras, in pages of 20,
 * filtered by province/city and disease type. A filter change or a pull-down sets pageIndex to 0
 * before calling getGroupPatients, and a pull-up increments it first. The handler empties the
 * adapter only when pageIndex is 0, so page 0 replaces the list and later pages append. On failure
 * it steps pageIndex back by one. The filter values are kept in fields and sent with every
 * request. Two pop windows are built over mCountryLay and mDepartmentLay, and onClick keeps at
 * most one of those panels open.
 */
package com.bellalia.dgroupdoctor.ui.circle;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.adapter.GroupPatientInfosAdapter;
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.bellalia.dgroupdoctor.http.bean.GroupPatientInfosResponse;
import com.bellalia.dgroupdoctor.widget.GroupPatientCityPopWindow;
import com.bellalia.dgroupdoctor.widget.GroupPatientDiseasePopWindow;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

public class GroupPatientsActivity extends BaseActivity {
    @Nullable
    @Bind(R.id.title)
    TextView mTitle;
    @Nullable
    @Bind(R.id.select_department_img2)
    ImageView mSelectDepartmentImg2;
    @Nullable
    @Bind(R.id.select_department_txt2)
    TextView mSelectDepartmentTxt2;
    @Nullable
    @Bind(R.id.select_department_linear2)
    LinearLayout mSelectDepartmentLinear2;
    @Nullable
    @Bind(R.id.select_province_img2)
    ImageView mSelectProvinceImg2;
    @Nullable
    @Bind(R.id.select_province_txt2)
    TextView mSelectProvinceTxt2;
    @Nullable
    @Bind(R.id.select_province_linear2)
    LinearLayout mSelectProvinceLinear2;
    @Nullable
    @Bind(R.id.country_lay)
    LinearLayout mCountryLay;
    @Nullable
    @Bind(R.id.department_lay)
    LinearLayout mDepartmentLay;
    @Nullable
    @Bind(R.id.pull_refresh_list)
    PullToRefreshListView mPullRefreshListView;
    /**
     * 群名称
     */
    private String mGroupName;
    private String mGroupId;
    private View mEmptyView;
    /**
     * Empty strings are sent when no filter is chosen; a province of 全国 is stored as empty.
     */
    private String mProvince = "";
    private String mCity = "";
    private String mDiseaseTypeId = "";
    private GroupPatientCityPopWindow mGroupPatientCityPopWindow;
    private GroupPatientDiseasePopWindow mGroupPatientDiseasePopWindow;
    private GroupPatientInfosAdapter mGroupPatientInfosAdapter;
    /**
     * Zero-based page number; it decides in the handler whether a reply replaces or extends the
     * list.
     */
    private int pageIndex;
    private int pageSize = 20;
    private static final int GET_PATIENT_INFOS = 1001;
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GET_PATIENT_INFOS:
                    if (mDialog != null && mDialog.isShowing()){
                        mDialog.dismiss();
                    }
                    if(msg.arg1 == 1){
                        // A success without data changes nothing but still falls through to stop
                        // the refresh indicator.
                        if (msg.obj != null && ((GroupPatientInfosResponse) msg.obj).getData() != null) {
                            GroupPatientInfosResponse res = (GroupPatientInfosResponse) msg.obj;
                            List<GroupPatientInfosResponse.DataEntity.PageDataEntity> pageData = res.getData().getPageData();
                            // Page 0 clears old rows, so a filter change or pull-down shows only
                            // the new results.
                            if(pageIndex == 0){
                                mGroupPatientInfosAdapter.removeAll();
                            }
                            mGroupPatientInfosAdapter.addData(pageData);
                            mGroupPatientInfosAdapter.notifyDataSetChanged();

                            res.doPageInfo(mPullRefreshListView, pageIndex, res.getData().getTotal());
                        }
                    }else{
                        // A failed page request is retried at the same index on the next pull.
                        if (pageIndex > 0) {
                            pageIndex--;
                        }
                        UIHelper.ToastMessage(context, String.valueOf(msg.obj));
                    }
                    // Runs for both outcomes so the pull indicator always stops.
                    mPullRefreshListView.onRefreshComplete();
                    break;
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    /**
     * The layout and binding must come first, and mGroupId must be read before the pop windows are
     * built, since both receive it.
     */
    private void init() {
        setContentView(R.layout.activity_group_patients);
        ButterKnife.bind(this);
        mGroupId = getIntent().getStringExtra("groupId");
        mGroupName = getIntent().getStringExtra("groupName");
        mTitle.setText(mGroupName);
        mGroupPatientCityPopWindow = new GroupPatientCityPopWindow(this, mCountryLay, mGroupId, new GroupPatientCityPopWindow.OnCityChangeListener() {
            @Override
            public void onCityChanged(String province, String city) {
                // Label example: province 全国 with an empty city shows 全国; province P with city C
                // shows C; province P with an empty city shows P.
                if("全国".equals(province)){
                    mProvince = "";
                }else{
                    mProvince = province;
                }

                mCity = city;
                if (TextUtils.isEmpty(mCity)) {
                    mSelectProvinceTxt2.setText(TextUtils.isEmpty(mProvince)?"全国":mProvince);
                } else {
                    mSelectProvinceTxt2.setText(mCity);
                }
                mSelectProvinceImg2.setImageResource(R.drawable.arrow_down_gray);
                pageIndex = 0;
                getGroupPatients();
            }
        });

        mGroupPatientDiseasePopWindow = new GroupPatientDiseasePopWindow(this, mDepartmentLay, mGroupId, new GroupPatientDiseasePopWindow.OnDiseaseChangeListener() {
            @Override
            public void onDiseaseChanged(String id, String name) {
                mDiseaseTypeId = id;
                mSelectDepartmentTxt2.setText(name);
                mSelectDepartmentImg2.setImageResource(R.drawable.arrow_down_gray);
                // Resetting to page 0 makes the new filter's results replace the list rather than
                // append.
                pageIndex = 0;
                getGroupPatients();;
            }
        });

        mGroupPatientInfosAdapter = new GroupPatientInfosAdapter(context);
        // BOTH enables pull-down (reload from page 0) and pull-up (next page).
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullRefreshListView.setAdapter(mGroupPatientInfosAdapter);
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageIndex = 0;
                getGroupPatients();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Incremented before the request; the handler undoes this if the request fails.
                pageIndex++;
                getGroupPatients();
            }
        });
        setEmptyView();
        getGroupPatients();
    }

    private void setEmptyView() {
        mEmptyView = LayoutInflater.from(context).inflate(R.layout.group_patient_empty_layout, null);
        mPullRefreshListView.setEmptyView(mEmptyView);
    }

    private void getGroupPatients() {
        if (mDialog != null) {
            mDialog.show();
        }
        // Paging values go out as strings: the third page sends "2" and "20".
        HttpCommClient.getInstance().getGroupPatientInfos(context, mHandler, GET_PATIENT_INFOS, mGroupId, mProvince, mCity, mDiseaseTypeId, pageIndex + "", pageSize + "");
    }

    /**
     * Wired through the generated binder; opening one filter panel closes the other and the arrows
     * are flipped to match.
     */
    @Nullable
    @OnClick({R.id.back_step_btn, R.id.select_province_linear2, R.id.select_department_linear2})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_step_btn:
                finish();
                break;
            case R.id.select_province_linear2:
                if (mCountryLay.getVisibility() == View.VISIBLE) {
                    mCountryLay.setVisibility(View.GONE);
                    mSelectProvinceImg2.setImageResource(R.drawable.arrow_down_gray);
                } else {
                    mCountryLay.setVisibility(View.VISIBLE);
                    mDepartmentLay.setVisibility(View.GONE);
                    mSelectProvinceImg2.setImageResource(R.drawable.arrow_up_gray);
                    mSelectDepartmentImg2.setImageResource(R.drawable.arrow_down_gray);
                }
                break;
            case R.id.select_department_linear2:
                if (mDepartmentLay.getVisibility() == View.VISIBLE) {
                    mDepartmentLay.setVisibility(View.GONE);
                    mSelectDepartmentImg2.setImageResource(R.drawable.arrow_down_gray);
                } else {
                    mDepartmentLay.setVisibility(View.VISIBLE);
                    mCountryLay.setVisibility(View.GONE);
                    mSelectProvinceImg2.setImageResource(R.drawable.arrow_down_gray);
                    mSelectDepartmentImg2.setImageResource(R.drawable.arrow_up_gray);
                }
                break;
        }
    }
}
