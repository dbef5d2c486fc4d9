/*
 * Shows the group's patients chosen in SelectPatientActivity and handles a tap the same way: it
 * shares into chat when share params came in, and otherwise opens case records. The patient list
 * and params come only from the intent, so there is no load, refresh, group header or side bar.
 * Taps send an HttpCommClient request whose reply returns to mHandler, which either opens the chat
 * or starts PatientCaseListActivity. initView must run before initData, because initData fills the
 * list that the adapter wraps.
 */
package com.bellalia.dgroupdoctor.ui.consultation;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.NoScrollerListView;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.adapter.SelectPatientAdapter;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.bellalia.dgroupdoctor.http.bean.PatientCaseListResponse;
import com.bellalia.dgroupdoctor.http.bean.getPatientsGidResponse;
import com.bellalia.dgroupdoctor.ui.patientcase.PatientCaseListActivity;
import com.bellalia.im.entity.Friend;
import com.bellalia.im.utils.ChatActivityUtilsV2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SelectPatientAgainActivity extends BaseActivity {
    /**
     * Same code values as in SelectPatientActivity. handleMessage switches on them, so they must
     * match the codes passed with each request.
     */
    private static final int getPatientsGid = 2;
    private static final int getIllRecordsByPatientId = 3001;
    @Nullable @Bind(R.id.refreshlistview) NoScrollerListView refreshlistview;
    @Nullable @Bind(R.id.btn_back) Button btn_back;
    private List<Friend> patients;
    private SelectPatientAdapter patientAdapter;
    /**
     * Saved at tap time because the records reply builds its intent from these fields.
     */
    private String mPatientId;
    private String mPatientName;
    private String mDoctorId;

    /**
     * Read from the "fileShareParams" extra. When it is non-null, a tap shares into chat; when it
     * is null, the tap opens case records.
     */
    private HashMap<String, Object> params;

    /**
     * Runs on the UI thread. arg1 == 1 means success with a response in obj; any other value means
     * obj is a message string shown as a toast.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Only the first gid in the reply is used to open the chat with params; an empty
                // array does nothing.
                case getPatientsGid:
                    if(mDialog!=null&&mDialog.isShowing()){
                        mDialog.dismiss();
                      }
                    if (msg.arg1 == 1) {
                        if (msg.obj != null && msg.obj instanceof getPatientsGidResponse) {
                            getPatientsGidResponse getPatientsGidResponse = (getPatientsGidResponse) msg.obj;
                            if (getPatientsGidResponse != null && getPatientsGidResponse.getData() != null && getPatientsGidResponse.getData().length > 0) {
                                ChatActivityUtilsV2.openUIWithShare(SelectPatientAgainActivity.this, getPatientsGidResponse.getData()[0].getGid(), params);
                            }
                        }
                    } else {
                        UIHelper.ToastMessage(SelectPatientAgainActivity.this, (String) msg.obj);
                    }
                    break;
                case getIllRecordsByPatientId:
                    if(mDialog!=null&&mDialog.isShowing()){
                        mDialog.dismiss();
                      }
                    if (msg.arg1 == 1) {
                        if (msg.obj != null && msg.obj instanceof PatientCaseListResponse) {
                            PatientCaseListResponse response = (PatientCaseListResponse) msg.obj;
                            // A reply whose data is null does nothing at all here, with no toast.
                            if (response != null && response.getData() != null) {
                                Intent intent = new Intent(SelectPatientAgainActivity.this, PatientCaseListActivity.class);
                                intent.putExtra("patientId", mPatientId);
                                intent.putExtra("doctorId", mDoctorId);
                                intent.putExtra("patientName", mPatientName);
                                intent.putExtra("dataList", response);
                                intent.putExtra("from", "SelectPatientActivity");
                                startActivity(intent);
                            }
                        }
                    } else {
                        UIHelper.ToastMessage(SelectPatientAgainActivity.this, (String) msg.obj);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_patient_again_layout);
        ButterKnife.bind(this);
        initView();
        initData();
    }

    /**
     * The adapter wraps patients itself, so initData can refill that list in place and notify the
     * adapter.
     */
    private void initView() {
        patients = new ArrayList<>();
        patientAdapter = new SelectPatientAdapter(this, patients);
        refreshlistview.setAdapter(patientAdapter);
        refreshlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The row is read from its ViewHolder tag, so a view without that tag is ignored.
                if (view != null && view.getTag() instanceof SelectPatientAdapter.ViewHolder) {
                    SelectPatientAdapter.ViewHolder viewHolder = (SelectPatientAdapter.ViewHolder) view.getTag();
                    if (viewHolder.friend != null) {
                        // Share mode requests the chat gid for this doctor and patient; records
                        // mode first saves the patient fields that the reply needs.
                        if (params != null) {
                        	mDialog.show();
                            HttpCommClient.getInstance().getPatientsGid(SelectPatientAgainActivity.this, mHandler, getPatientsGid, UserSp.getInstance().getUserId(""), viewHolder.friend.getUserId(), viewHolder.friend.getPatientId());
                        } else {
                            mPatientId = viewHolder.friend.getPatientId();
                            mDoctorId = UserSp.getInstance().getUserId("");
                            mPatientName = viewHolder.friend.getName();
                        	mDialog.show();
                            HttpCommClient.getInstance().getIllRecordsByPatientId(SelectPatientAgainActivity.this, mHandler, getIllRecordsByPatientId, mPatientId,mDoctorId);
                        }
                    }
                }
            }
        });
    }

    /**
     * The friend list arrives as the Serializable ArrayList put in by SelectPatientActivity. A
     * missing or empty list leaves the screen empty.
     */
    private void initData() {
        @SuppressWarnings("unchecked")
        List<Friend> friends = (List<Friend>) getIntent().getSerializableExtra("friend");
        params = (HashMap<String, Object>) getIntent().getSerializableExtra("fileShareParams");
        if (friends != null && friends.size() > 0) {
            patients.clear();
            patients.addAll(friends);
            patientAdapter.notifyDataSetChanged();
        }
    }
    
    /**
     * Bound to the back button by the view binder; it only closes this screen and returns to the
     * full patient list.
     */
    @Nullable @OnClick(R.id.btn_back) void onClickBack() {
        finish();
    }
}
