/*
 * Shows the doctor's patients in an expandable list, grouped by tag. A caller pushes group data
 * through setAndRefreshDatas, which drops empty groups, sorts the rest by seq and refills the
 * adapter. The list switches to mEmptyView whenever the adapter holds nothing. Tapping a patient
 * stores that patient's id and name and the doctor id in fields, shows the dialog and requests the
 * patient's ill records. The reply reaches mHandler, which reads those same fields to open either
 * one course screen or a case list. The adapter is created in onViewCreated, so setAndRefreshDatas
 * relies on the view already existing.
 */
package com.bellalia.dgroupdoctor.ui.patient;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bellalia.common.BaseFragment;
import com.bellalia.common.utils.Logger;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.adapter.PatientGroupFriendAdapter;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.entity.PatientGroupFriendData;
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.bellalia.dgroupdoctor.http.bean.PatientCaseListModel;
import com.bellalia.dgroupdoctor.http.bean.PatientCaseListResponse;
import com.bellalia.dgroupdoctor.ui.patientcase.PatientCaseListActivity;
import com.bellalia.dgroupdoctor.ui.patientcase.PatientCourseActivity;
import com.bellalia.im.entity.Friend;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PatientGroupContactFragment extends BaseFragment {

    private static final String TAG = PatientGroupContactFragment.class.getSimpleName();

    @Nullable
    @Bind(R.id.patient_contact_group_elistview)
    ExpandableListView mGroupListView;
    private PatientGroupFriendAdapter mGroupAdapter;
    /**
     * This holds the caller's list by reference, and setAndRefreshDatas filters and sorts it in
     * place. The child-click listener indexes it by group and child position, so it must stay in
     * step with the adapter's contents.
     */
    private List<PatientGroupFriendData> mGroupFriendData;
    @Nullable
    @Bind(R.id.patient_contact_group_empty)
    View mEmptyView;
    @Nullable
    @Bind(R.id.patient_contact_empty_text)
    TextView mEmptyTextView;

    private static final int PATIENT_INVITATION = 1001;
    private static final int GET_PATIENT = 1002;
    /**
     * The fragment sends this as the request code, and the handler acts only on messages whose
     * what equals it.
     */
    private static final int getIllRecordsByPatientId = 3001;

    /**
     * These three fields are set on each child click and read when the reply arrives. A second
     * click before the first reply overwrites them, so the reply opens the screen for the latest
     * patient.
     */
    private String mPatientId;
    private String mDoctorId;
    private String mPatientName;

    @Nullable
    @OnClick(R.id.patient_contact_empty_btn)
    void onEmptyButtonClicked(View view) {
        // The result of this request is only logged in onActivityResult, so nothing refreshes here
        // when the screen returns.
        Intent intent = new Intent(context, AddPatientIntroduceActivity.class);
        startActivityForResult(intent, PATIENT_INVITATION);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_patient_contact_group;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
        initEvent();
    }

    /**
     * The adapter must exist before setAdapter. setEmptyView lets the list swap in the empty
     * layout while the adapter has no groups.
     */
    private void initData() {
        mGroupAdapter = new PatientGroupFriendAdapter(mContext);
        mGroupListView.setAdapter(mGroupAdapter);
        mGroupListView.setEmptyView(mEmptyView);
    }

    private void initEvent() {

        mGroupListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // The positions index the same list that was given to the adapter, and each child
                // entry is treated as a Friend.
                Friend friend = (Friend) mGroupFriendData.get(groupPosition).getFriend().get(childPosition);
                mPatientId = friend.getPatientId();
                // The doctor is the logged-in user, with "" as the fallback id.
                mDoctorId = UserSp.getInstance().getUserId("");
                mPatientName = friend.getName();
                mDialog.show();
                HttpCommClient.getInstance().getIllRecordsByPatientId(mActivity, mHandler, getIllRecordsByPatientId,
                        mPatientId, mDoctorId);
                // Returning false leaves the click unconsumed.
                return false;
            }
        });
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // arg1 == 1 means success, and obj then carries the response. Any other arg1 carries
            // an error string in obj, which is shown as a toast.
            switch (msg.what) {
                case getIllRecordsByPatientId:
                    // The dialog shown on the child click is closed whatever the outcome.
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    if (msg.arg1 == 1) {
                        // A reply that arrives after the screen was left (fragment detached) opens nothing.
                        if (msg.obj != null && msg.obj instanceof PatientCaseListResponse && isAdded()) {
                            PatientCaseListResponse r = (PatientCaseListResponse) msg.obj;
                            if (r.getData() != null) {
                                // Exactly one record opens the course screen directly with that
                                // record's info id. Two or more records open the case list with
                                // the whole response attached. An empty list opens nothing and
                                // shows no toast, because the toast is only for null data.
                                if (r.getData().size() == 1) {
                                    Intent intent = new Intent(context, PatientCourseActivity.class);
                                    intent.putExtra("patientId", mPatientId);
                                    intent.putExtra("doctorId", mDoctorId);
                                    intent.putExtra("mIllHistoryInfoId", ((PatientCaseListModel) r.getData().get(0)).getInfoId());
                                    startActivity(intent);
                                } else if (r.getData().size() > 1) {
                                    Intent intent = new Intent(context, PatientCaseListActivity.class);
                                    intent.putExtra("patientId", mPatientId);
                                    intent.putExtra("doctorId", mDoctorId);
                                    intent.putExtra("patientName", mPatientName);
                                    intent.putExtra("dataList", r);
                                    intent.putExtra("from", "PatientContactsActivity");
                                    startActivity(intent);
                                }

                            } else {
                                ToastUtil.showToast(getActivity(), "暂无病历");
                            }
                        }
                    } else {
                        UIHelper.ToastMessage(context, (String) msg.obj);
                    }
                    break;
            }
        }
    };


    /**
     * The loop walks backwards so that a removal does not shift entries it has yet to visit. For
     * example, nums [3,0,0,2] drops index 2 and then index 1, leaving [3,2]. When tags is null,
     * filtering and sorting are skipped but null is still passed to addData.
     */
    public void setAndRefreshDatas(List<PatientGroupFriendData> tags) {
        this.mGroupFriendData = tags;
        if (mGroupFriendData != null) {
            for (int i = mGroupFriendData.size() -1; i >= 0; i--) {
                if (mGroupFriendData.get(i).getNum() == 0) {
                    mGroupFriendData.remove(i);
                }
            }
        }
        if (mGroupFriendData != null) {
            Collections.sort(mGroupFriendData, new SeqComparator());
        }
        // The adapter is cleared before the new data is added, so groups from an earlier call do
        // not pile up.
        mGroupAdapter.clear();
        mGroupAdapter.addData(mGroupFriendData);
        mGroupAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.d("PatientGroupContactFragment", "onActivityResult___________");
    }

    class SeqComparator implements Comparator<PatientGroupFriendData> {

        @Override
        public int compare(PatientGroupFriendData lhs, PatientGroupFriendData rhs) {
            // Groups sort in ascending seq. For example, seqs 5, 2 and 9 end up ordered 2, 5, 9.
            return lhs.getSeq() - rhs.getSeq();
        }
    }
}
