/*
 * Shows the members of one consultation, identified by the orderId extra, in two lists: doctors
 * and patients. initView reads the extra, and onCreate then sends getConsultationMember tagged
 * GET_CONSULT_MEMBER. mHandler splits the returned members by role type into mGroupMemberList and
 * mPatientMemberList and hands each list to its adapter. Tapping a row opens DoctorInfoActivity or
 * ConsultPatientActivity for the member at that position in the matching list.
 */
package com.bellalia.dgroupdoctor.ui.consultation;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.NoScrollerListView;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.adapter.ConsultGroupAdapter;
import com.bellalia.dgroupdoctor.adapter.ConsultPatientGroupAdapter;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.bellalia.dgroupdoctor.http.bean.GroupMember;
import com.bellalia.dgroupdoctor.http.bean.GroupMemberResponse;
import com.bellalia.dgroupdoctor.ui.circle.DoctorInfoActivity;

import java.util.ArrayList;
import java.util.List;

public class ConsultGroupActivity extends BaseActivity implements View.OnClickListener{

    private Button back_step_btn;
    private NoScrollerListView doctor_group_list;
    private NoScrollerListView patient_list;
    private ConsultGroupAdapter adapter;
    private ConsultPatientGroupAdapter patientAdapter;

    private String orderId;

    /**
     * Both lists are null until the first successful reply, and each such reply replaces them with
     * new lists. The click listeners read them by position.
     */
    private List<GroupMember> mGroupMemberList;
    private List<GroupMember> mPatientMemberList;

    /**
     * Links the member request to its case in mHandler.
     */
    private final int GET_CONSULT_MEMBER = 8001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consult_group);
        // initView must run before the request because it reads orderId from the Intent.
        initView();
        mDialog.show();
        HttpCommClient.getInstance().getConsultationMember(this,mHandler,GET_CONSULT_MEMBER,orderId);
    }

    private void initView() {
        back_step_btn = getViewById(R.id.back_step_btn);
        back_step_btn.setOnClickListener(this);
        doctor_group_list = getViewById(R.id.doctor_group_list);
        doctor_group_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent(ConsultGroupActivity.this,
                        DoctorInfoActivity.class);
                // The current user is sent as ownerId and the tapped doctor as friendId.
                intent.putExtra("ownerId", UserSp.getInstance().getUserId(""));
                // The row position is used directly as an index, so mGroupMemberList must hold the
                // doctors in the order the adapter shows them. It is the same list given to
                // adapter.addData in mHandler.
                intent.putExtra("friendId",mGroupMemberList.get(position).getUserId());
                startActivity(intent);
            }
        });
        patient_list = getViewById(R.id.patient_list);
        patient_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent(ConsultGroupActivity.this,
                        ConsultPatientActivity.class);
               // The same position-to-index rule applies to mPatientMemberList and patientAdapter.
               intent.putExtra("patientId",mPatientMemberList.get(position).getPatientId());
                startActivity(intent);
            }
        });
        orderId = getIntent().getStringExtra("orderId");
        adapter = new ConsultGroupAdapter(this);
        doctor_group_list.setAdapter(adapter);
        patientAdapter = new ConsultPatientGroupAdapter(this);
        patient_list.setAdapter(patientAdapter);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back_step_btn:
                this.finish();
                break;
        }
    }


    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GET_CONSULT_MEMBER:
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    // For arg1 values other than 1, only the dialog is closed and both lists stay
                    // as they were.
                    if (msg.arg1 == 1) {
                        if (msg.obj != null) {
                            GroupMemberResponse res = (GroupMemberResponse) msg.obj;
                            if (res.isSuccess()) {
                                if (res.getData() != null) {
                                    mGroupMemberList = new ArrayList<>();
                                    mPatientMemberList = new ArrayList<>();
                                    // An empty member list leaves both adapters untouched, so they
                                    // keep showing whatever they held before.
                                    if(res.getData()!=null && res.getData().size()>0){
                                        // role type 1 is a patient, 3 is a doctor
                                        for(int i=0;i<res.getData().size();i++){
                                            // Members with a role type other than 1 or 3 go into
                                            // neither list and are not shown.
                                            if(res.getData().get(i).getRoleType()==1){
                                                mPatientMemberList.add(res.getData().get(i));
                                            }else if(res.getData().get(i).getRoleType()==3){
                                                mGroupMemberList.add(res.getData().get(i));
                                            }
                                        }
                                        // Each adapter receives its list in a single call after
                                        // the loop, so the views are refreshed once per reply.
                                        adapter.addData(mGroupMemberList);
                                        adapter.notifyDataSetChanged();
                                        patientAdapter.addData(mPatientMemberList);
                                        patientAdapter.notifyDataSetChanged();
                                    }
                                }
                            } else {
                                ToastUtil.showToast(ConsultGroupActivity.this, "获取失败");
                            }
                        } else {
                            UIHelper.ToastMessage(ConsultGroupActivity.this,
                                    String.valueOf(msg.obj));
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };
}
