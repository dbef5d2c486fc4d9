/*
 * Shows the doctor's consultation-management counts: the number of linked doctors appears in the
 * guide doctor label, and the number of pending applications appears as a badge. The linked-doctor
 * count is requested when the view is created and on every pull-to-refresh. The application count
 * is requested on every onResume. Both replies come back on the one mHandler, and its two
 * request-code constants tell them apart. The two rows open the new-doctor and doctor-list
 * screens.
 */
package com.bellalia.dgroupdoctor.ui.consultation;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bellalia.common.BaseFragment;
import com.bellalia.common.utils.Logger;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.bellalia.dgroupdoctor.http.bean.GetDoctorApplyNumResponse;
import com.bellalia.dgroupdoctor.http.bean.GetUnionDoctorNumResponse;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

public class ConsulationManageFragment extends BaseFragment implements
        View.OnClickListener {

    private RelativeLayout new_guide_doctor_layout;
    private RelativeLayout guide_doctor_layout;
    private TextView guide_doctor_text;
    private TextView tv_consultation_count;
    private PullToRefreshScrollView refreshScrollView;
    /**
     * msg.what codes for the two requests; each must differ from the other so mHandler can tell
     * the replies apart.
     */
    private static final int getUnionDoctorNum = 1;
    private static final int getConsultationHelperApplyNum = 2;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        Logger.d("devtag", "ConsulationManageFragment");
        initView(view);
        getData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requested on each resume rather than once, so the badge is fetched again whenever the
        // user returns from another screen; 2 is passed as the last argument.
        HttpCommClient.getInstance().getDoctorApplyNum(getActivity(), mHandler, getConsultationHelperApplyNum, 2);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.consultation_mangement_fragment;
    }

    private void initView(View view) {
        new_guide_doctor_layout = (RelativeLayout) view.findViewById(R.id.new_guide_doctor_layout);
        guide_doctor_layout = (RelativeLayout) view.findViewById(R.id.guide_doctor_layout);
        refreshScrollView = (PullToRefreshScrollView) view.findViewById(R.id.refreshScrollView);
        guide_doctor_text = (TextView) view.findViewById(R.id.guide_doctor_text);
        tv_consultation_count = (TextView) view.findViewById(R.id.tv_consultation_count);

        new_guide_doctor_layout.setOnClickListener(this);
        guide_doctor_layout.setOnClickListener(this);

        // A pull refreshes only the linked-doctor count; the application badge is left to
        // onResume.
        refreshScrollView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

                    @Override
                    public void onRefresh(
                            PullToRefreshBase<ScrollView> refreshView) {
                        getData();
                    }
                });
    }

    /**
     * 顶部数据更新
     */
    private void getData() {
        // getData runs both at first display and from the pull listener, so the dialog is guarded
        // in case it is absent.
        if (mDialog != null) {
            mDialog.show();
        }
        HttpCommClient.getInstance().getUnionDoctorNum(getActivity(), mHandler, getUnionDoctorNum);
    }

    /**
     * 刷新数据回调方法
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case getUnionDoctorNum:
                    // Called on every reply, including the first load that no pull started, so any
                    // running refresh animation always stops.
                    refreshScrollView.onRefreshComplete();
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    if (msg.arg1 == 1) {
                        if (msg.obj != null&&msg.obj instanceof GetUnionDoctorNumResponse) {
                            GetUnionDoctorNumResponse getUnionDoctorNumResponse = (GetUnionDoctorNumResponse) msg.obj;
                            // The label is rewritten only for a positive count, for example 3
                            // gives "主诊医生(3)"; a count of 0 leaves the label as it was.
                            if (getUnionDoctorNumResponse.getData() > 0) {
                                guide_doctor_text.setText("主诊医生(" + getUnionDoctorNumResponse.getData() + ")");
                            }
                        }
                    } else {
                        // On failure obj is cast straight to String and shown as the toast text.
                        UIHelper.ToastMessage(getActivity(), (String) msg.obj);
                    }
                    break;
                case getConsultationHelperApplyNum:
                    // A reply with arg1 other than 1 leaves the badge untouched; a success with a
                    // null response or a count of 0 hides it.
                    if (msg.arg1 == 1) {
                        GetDoctorApplyNumResponse getDoctorApplyNumResponse = (GetDoctorApplyNumResponse) msg.obj;
                        if (getDoctorApplyNumResponse != null && getDoctorApplyNumResponse.getData() > 0) {
                            tv_consultation_count.setVisibility(View.VISIBLE);
                            tv_consultation_count.setText(getDoctorApplyNumResponse.getData() + "");
                        } else {
                            tv_consultation_count.setVisibility(View.GONE);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.new_guide_doctor_layout:
                Intent intent = new Intent(getActivity(), NewConsultDoctorActivity.class);
                // The new-doctor screen is opened with the extra "title" set to 2.
                intent.putExtra("title",2);
                startActivity(intent);
                break;
            case R.id.guide_doctor_layout:
                Intent guidIntent = new Intent(getActivity(), GuidDoctorActivity.class);
                startActivity(guidIntent);
                break;
            default:
                break;
        }
    }
}
