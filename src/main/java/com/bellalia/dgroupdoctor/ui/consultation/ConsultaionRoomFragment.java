/*
 * Shows a doctor's consultation room: a pull-to-refresh scroll view holding a paged list of
 * patient cases, a consultation-doctor count label, a pending-application badge and three entry
 * points to other screens. Every network call goes through HttpCommClient with mHandler and a
 * request code. The reply comes back as a Message whose what is that code and whose arg1 is 1 on
 * success, with the response in obj; otherwise obj carries an error string. Paging state lives in
 * currentPageIndex and hasMore: getData resets it and the handler advances it. initView must run
 * before getData, since the handler and the listeners use the views and the list it creates.
 */
package com.bellalia.dgroupdoctor.ui.consultation;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bellalia.common.BaseFragment;
import com.bellalia.common.utils.Logger;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.NoScrollerListView;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.adapter.PatientCaseListAdapter;
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.bellalia.dgroupdoctor.http.bean.GetConsultationDoctorNumResponse;
import com.bellalia.dgroupdoctor.http.bean.GetDoctorApplyNumResponse;
import com.bellalia.dgroupdoctor.http.bean.GetPatientCaseListResponse;
import com.bellalia.dgroupdoctor.ui.patient.PatientDetailNewActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;

public class ConsultaionRoomFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Request codes passed with each HttpCommClient call and matched against msg.what in mHandler,
     * so each must stay distinct.
     */
    private static final int getPatientCaseList = 1;
    private static final int getConsultationDoctorNum = 2;
    private static final int getMorePatientCaseList = 3;
    private static final int getConsultationDoctorApplyNum = 4;
    private NoScrollerListView medicallistview;
    private RelativeLayout new_consultation_doctor_layout;
    private RelativeLayout consultation_doctor_layout;
    private TextView create_treatment;
    private PullToRefreshScrollView refreshScrollView;
    private List<GetPatientCaseListResponse.Data.PageData> pageDataList;
    private PatientCaseListAdapter patientCaseListAdapter;
    private TextView consultation_doctor_text;
    /**
     * hasMore decides whether a pull-up calls the server; currentPageIndex is the next page number
     * to request, with 0 as the first page.
     */
    private boolean hasMore = false;
    private int currentPageIndex = 0;
    /**
     * Created with the no-argument constructor, so messages are handled on the Looper of the
     * thread that constructs the fragment; the cases touch views, so replies must only arrive
     * after initView has run.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case getPatientCaseList:
                    // Ends the refresh spinner whether the request succeeded or failed.
                    refreshScrollView.onRefreshComplete();
                    if (msg.arg1 == 1) {
                        if (msg.obj != null && msg.obj instanceof GetPatientCaseListResponse) {
                            GetPatientCaseListResponse getPatientCaseListResponse = (GetPatientCaseListResponse) msg.obj;
                            if (getPatientCaseListResponse.getData() != null
                                    && getPatientCaseListResponse.getData().getPageData() != null
                                    && getPatientCaseListResponse.getData().getPageData().size() > 0) {
                                // A page of 15 or more rows is taken to mean another page may
                                // exist. Example: a first load of 15 rows sets currentPageIndex to
                                // 1 and hasMore to true, so the next pull-up asks for page 1.
                                if (getPatientCaseListResponse.getData().getPageData().size() >= 15) {
                                    currentPageIndex++;
                                    hasMore = true;
                                } else {
                                    hasMore = false;
                                }
                                // A reload replaces the list. A null or empty page skips this
                                // block, so the rows shown stay as they were and hasMore stays false.
                                pageDataList.clear();
                                pageDataList.addAll(getPatientCaseListResponse.getData().getPageData());
                                patientCaseListAdapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        // On failure obj is read as the error message string.
                        UIHelper.ToastMessage(getActivity(), (String)msg.obj);
                    }
                    break;
                case getConsultationDoctorNum:
                    refreshScrollView.onRefreshComplete();
                    if(msg.arg1 == 1){
                        if (msg.obj != null && msg.obj instanceof GetConsultationDoctorNumResponse){
                            GetConsultationDoctorNumResponse getConsultationDoctorNumResponse = (GetConsultationDoctorNumResponse) msg.obj;
                            // A count of zero or less leaves the label with whatever text it
                            // already had.
                            if(getConsultationDoctorNumResponse.getData() > 0){
                                consultation_doctor_text.setText("会诊医生"+"("+getConsultationDoctorNumResponse.getData()+")");
                            }
                        }
                    } else {
                        UIHelper.ToastMessage(getActivity(), (String)msg.obj);
                    }
                    break;
                // Pull-up reply: the same checks as a reload, but rows are appended to the list
                // instead of replacing it.
                case getMorePatientCaseList:
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    refreshScrollView.onRefreshComplete();
                    if (msg.arg1 == 1) {
                        if (msg.obj != null && msg.obj instanceof GetPatientCaseListResponse) {
                            GetPatientCaseListResponse getPatientCaseListResponse = (GetPatientCaseListResponse) msg.obj;
                            if (getPatientCaseListResponse.getData() != null
                                    && getPatientCaseListResponse.getData().getPageData() != null
                                    && getPatientCaseListResponse.getData().getPageData().size() > 0) {
                                // Example: if page 1 returns 7 rows, they are appended, hasMore
                                // becomes false and currentPageIndex stays 1, so later pull-ups
                                // show the no-more toast without calling the server.
                                if (getPatientCaseListResponse.getData().getPageData().size() >= 15) {
                                    currentPageIndex++;
                                    hasMore = true;
                                } else {
                                    hasMore = false;
                                }
                                pageDataList.addAll(getPatientCaseListResponse.getData().getPageData());
                                patientCaseListAdapter.notifyDataSetChanged();
                            } else {
                                // An empty or missing page also stops further pull-up requests.
                                hasMore = false;
                            }
                        }
                    } else {
                        UIHelper.ToastMessage(getActivity(), (String)msg.obj);
                    }
                    break;
                // Badge for pending applications: it is shown with the number when that number is
                // positive and hidden for zero or a null response; a failed request leaves the
                // badge as it was and shows no toast.
                case getConsultationDoctorApplyNum:
                    if (msg.arg1 == 1) {
                        GetDoctorApplyNumResponse getDoctorApplyNumResponse = (GetDoctorApplyNumResponse) msg.obj;
                        if (getDoctorApplyNumResponse != null
                                && getDoctorApplyNumResponse.getData() > 0) {
                            tv_consultation_count.setVisibility(View.VISIBLE);
                            tv_consultation_count.setText("" + getDoctorApplyNumResponse.getData());
                        } else {
                            tv_consultation_count.setVisibility(View.GONE);
                        }
                    }
                    break;
            }
        }
    };
    private TextView tv_consultation_count;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        Logger.d("dev", "ConsultaionRoomFragment");
        initView(view);
        getData();
    }

    /**
     * Requested on every resume, not only at creation, so the badge is refreshed when the user
     * comes back from another screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        HttpCommClient.getInstance().getDoctorApplyNum(getActivity(), mHandler,
                getConsultationDoctorApplyNum, 1);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.consultation_room_fragment;
    }

    private void initView(View view) {
        new_consultation_doctor_layout = (RelativeLayout) view
                .findViewById(R.id.new_consultation_doctor_layout);
        consultation_doctor_layout = (RelativeLayout) view
                .findViewById(R.id.consultation_doctor_layout);
        create_treatment = (TextView) view.findViewById(R.id.create_treatment);
        refreshScrollView = (PullToRefreshScrollView) view.findViewById(R.id.refreshScrollView);
        consultation_doctor_text = (TextView) view.findViewById(R.id.consultation_doctor_text);
        medicallistview = (NoScrollerListView) view.findViewById(R.id.medicallistview);
        // The adapter holds this same list object, so the handler changes it in place and then
        // calls notifyDataSetChanged; assigning a new list here later would detach it from the
        // adapter.
        pageDataList = new ArrayList<>();
        patientCaseListAdapter = new PatientCaseListAdapter(getActivity(), pageDataList);
        tv_consultation_count = (TextView) view.findViewById(R.id.tv_consultation_count);
        medicallistview.setAdapter(patientCaseListAdapter);
        // BOTH enables pull-down, which does a full reload through getData, and pull-up, which
        // loads the next page.
        refreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        new_consultation_doctor_layout.setOnClickListener(this);
        consultation_doctor_layout.setOnClickListener(this);
        create_treatment.setOnClickListener(this);
        // The clicked row's data is read from the ViewHolder stored as the row view's tag rather
        // than looked up by position; ids are passed as strings, and the title is the patient name
        // plus a fixed suffix.
        medicallistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (view != null && view.getTag() != null && view.getTag() instanceof PatientCaseListAdapter.ViewHolder) {
                    PatientCaseListAdapter.ViewHolder viewHolder = (PatientCaseListAdapter.ViewHolder) view.getTag();
                    if (viewHolder.pageData != null) {
                        PatientDetailNewActivity.openUI(getActivity(), viewHolder.pageData.getPatientId() + "", viewHolder.pageData.getUserId() + "",
                                viewHolder.pageData.getPatientName() + "的病历");
                    }
                }
            }
        });
        refreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // When there are no more pages no request is made, so noMoreLoaded must end the
                // refresh state itself.
                if (hasMore) {
                    HttpCommClient.getInstance().getPatientCaseList(ConsultaionRoomFragment.this.getActivity(), mHandler,
                            getMorePatientCaseList, currentPageIndex);
                } else {
                    noMoreLoaded();
                }
            }
        });
    }

    /**
     * Resets paging before requesting page 0, so the reload's reply starts counting from page 0
     * again; also refreshes the consultation-doctor count.
     */
    private void getData() {
        currentPageIndex = 0;
        hasMore = false;
        HttpCommClient.getInstance().getPatientCaseList(getActivity(), mHandler, getPatientCaseList, 0);
        HttpCommClient.getInstance().getConsultationDoctorNum(getActivity(), mHandler, getConsultationDoctorNum);
    }

    /**
     * Opens one of three screens; the new-consultation screen receives an int extra "title" set to
     * 1.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.new_consultation_doctor_layout:
                /**会诊**/
                Intent consulationintent = new Intent(getActivity(), NewConsultDoctorActivity.class);
                consulationintent.putExtra("title", 1);
                startActivity(consulationintent);
                break;
            case R.id.consultation_doctor_layout:
                Intent consulationdoctorintent = new Intent(getActivity(), ConsultDoctorManagerActivity.class);
                startActivity(consulationdoctorintent);
                break;
            case R.id.create_treatment:
                Intent intent1 = new Intent(getActivity(), SelectPatientActivity.class);
                startActivity(intent1);
                break;
        }
    }

    /**
     * onRefreshComplete is posted to the view's message queue so it runs after the pull-up
     * callback that called this method has returned.
     */
    public void noMoreLoaded() {
        refreshScrollView.post(new Runnable() {
            public void run() {
                refreshScrollView.onRefreshComplete();
            }
        });
        UIHelper.ToastMessage(getActivity(), "没有更多数据");
    }
}
