/*
 * Lists the members of a consultation group so the user can pick one to call. initData reads the
 * order and message-group ids from the launching intent. It then fetches the group members through
 * QuiclyHttpUtils. updateData drops the current user and splits the rest into one patient and a
 * list of doctors for ConsultPhoneExAdapter. A child click hands the chosen member's details,
 * together with the stored ids, to CallPatientActivity.
 */
package com.bellalia.dgroupdoctor.ui.consultation;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.dgroupdoctor.Constants;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.http.bean.ConsultGroupMenberBean;
import com.bellalia.dgroupdoctor.ui.order.CallPatientActivity;

import java.util.ArrayList;
import java.util.List;

public class ConsultAVNewActivity extends BaseActivity implements View.OnClickListener
        , ExpandableListView.OnChildClickListener {

    private static final String TAG = ConsultAVNewActivity.class.getSimpleName();
    private final int GET_CONSULT_MEMBER = 8001;

    protected Button backBtn;
    protected TextView title;
    protected TextView newCreate;
    protected ImageView moreImg;
    protected ExpandableListView exView;
    /**
     * Created on the first successful load in updateData and reused afterwards; it stays null
     * until then.
     */
    private ConsultPhoneExAdapter adapter;

    private String mOrderId;
    private String mGroupId;

    /**
     * A null list changes nothing. Entries that are null, or whose id equals the stored user id,
     * are skipped. Role 1 becomes the patient; if several have role 1, the last one wins. Role 3
     * entries are added to the doctors in list order, and any other role is dropped.
     */
    private void updateData(List<ConsultGroupMenberBean.DataBean.MembersBean> data) {
        if (data != null) {
            ConsultGroupMenberBean.DataBean.MembersBean patient = null;
            List<ConsultGroupMenberBean.DataBean.MembersBean> doctors = new ArrayList<>();
            String curId = UserSp.getInstance(context).getUserId("");
            for (ConsultGroupMenberBean.DataBean.MembersBean d : data) {
                if (d == null || TextUtils.equals(curId, d.id)) continue;
                if (1 == d.role) {
                    patient = d;
                } else if (3 == d.role) {
                    doctors.add(d);
                }
            }
            // The adapter is attached once; later loads only swap its data through setDatas.
            if (adapter == null) {
                exView.setAdapter(adapter = new ConsultPhoneExAdapter(exView));
            }
            adapter.setDatas(patient, doctors);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_consult_phone);
        initView();
        initData();
    }

    private void initData() {
        // The "msgId" extra is kept as the group id and later forwarded to the call screen as
        // "groupId".
        mOrderId = getIntent().getStringExtra("orderId");
        mGroupId = getIntent().getStringExtra("msgId");
        // The members are requested by order id with roleType "0"; the callback fills the list or
        // shows a toast.
        QuiclyHttpUtils.createMap()
                .put("orderId", mOrderId)
                .put("roleType", "0")
                .request(Constants.consultationMember,
                        ConsultGroupMenberBean.class,
                        new QuiclyHttpUtils.Callback<ConsultGroupMenberBean>() {
                            @Override
                            public void call(boolean success,
                                             ConsultGroupMenberBean result,
                                             String jsonStr) {
                                // A reply counts as usable only when success is true and data is
                                // present; otherwise the toast shows the server's message, or a
                                // generic failure text when there is no result.
                                if (success && result.data != null) {
                                    updateData(result.data.members);
                                } else {
                                    ToastUtil.showToast(getApplicationContext(),
                                            result == null ? "请求失败" : result.getResultMsg());
                                }
                            }
                        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                onBackPressed();
                break;
        }
    }

    private void initView() {
        backBtn = (Button) findViewById(R.id.back_btn);
        backBtn.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        newCreate = (TextView) findViewById(R.id.new_create);
        moreImg = (ImageView) findViewById(R.id.more_img);
        exView = (ExpandableListView) findViewById(R.id.ex_view);
        exView.setOnChildClickListener(this);
        exView.setGroupIndicator(new ColorDrawable(Color.TRANSPARENT));
        exView.setChildIndicator(new ColorDrawable(Color.TRANSPARENT));
        title.setText("免费电话");
    }

    /**
     * Always returns true, so the click is treated as handled even when nothing is started.
     */
    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // A child the adapter cannot resolve, or a member whose role is neither 1 nor 3, opens
        // nothing.
        ConsultGroupMenberBean.DataBean.MembersBean member = adapter.getChild(groupPosition, childPosition);
        if (member == null) {
            return true;
        }
        Intent intent = new Intent(ConsultAVNewActivity.this, CallPatientActivity.class);
        intent.putExtra("groupId", mGroupId);
        intent.putExtra("orderId", mOrderId);

        if (1 == member.role) {
            intent.putExtra("from", "Patient");
            intent.putExtra("path", member.pic);
            intent.putExtra("patientName", member.name);
            intent.putExtra("patientAge", member.age);
            // The patient branch sends an empty city and passes the sex as a String.
            intent.putExtra("patientCity", "");
            intent.putExtra("patientGender", "" + member.sex);
        } else if (3 == member.role) {
            // The doctor branch sends the member's id as "toUserId" together with profile fields,
            // none of which the patient branch sends.
            intent.putExtra("from", "Consult");
            intent.putExtra("toUserId", member.id);
            intent.putExtra("name", member.name);
            intent.putExtra("avater", member.pic);
            intent.putExtra("title", member.title);
            intent.putExtra("department", member.department);
            intent.putExtra("hospital", member.hospital);
        } else {
            return true;
        }
        startActivity(intent);
        return true;
    }

}
