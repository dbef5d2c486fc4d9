/*
 * Shows a doctor's introduction and skill text for a Friend passed in the launching intent under
 * the "friend" extra. When that Friend already carries both texts they are shown at once.
 * Otherwise a loading dialog is shown and a doctor-skill request is sent with mHandler and
 * GETDOCTORSKILL, and the handler later dismisses the dialog and fills both views from the
 * returned doctor record. When no Friend is passed, nothing is loaded or shown.
 */
package com.bellalia.dgroupdoctor.ui.circle;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bellalia.common.BaseActivity;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.entity.Doctor;
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.bellalia.dgroupdoctor.http.bean.DoctorInfoBean;
import com.bellalia.im.entity.Friend;

public class DoctorDetailActivity extends BaseActivity {
    private static final String TAG = DoctorDetailActivity.class.getSimpleName();
    @Nullable
    @Bind(R.id.doctor_introduce)
    TextView doctor_introduce;
    @Nullable
    @Bind(R.id.doctor_skill)
    TextView doctor_skill;
    /**
     * Message code passed with the skill request and matched in mHandler's switch, so the reply is
     * routed back to the case that handles it.
     */
    private final int GETDOCTORSKILL = 12345;
    private Friend friend;
    private String introduceText;
    private String skillText;
    /**
     * The dialog is dismissed on every reply with this code, whether or not it succeeded. The
     * views change only when arg1 is 1, the bean's resultCode is 1 and it holds a doctor record.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GETDOCTORSKILL:
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    if (msg.arg1 == 1) {
                        if (msg.obj != null) {
                            DoctorInfoBean bean = (DoctorInfoBean) msg.obj;
                            if (bean.resultCode == 1 && bean.data != null) {
                                Doctor doctorBean = bean.data.getDoctor();
                                if (doctorBean != null) {
                                    introduceText = doctorBean.getIntroduction();
                                    skillText = doctorBean.getSkill();
                                    doctor_introduce.setText(introduceText);
                                    doctor_skill.setText(skillText);
                                }
                            }
                        }
                    }
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.doctor_detail_layout);
        ButterKnife.bind(this);
        initView();
    }

    @Nullable
    @OnClick(R.id.back_step_btn)
    void onBackStepBtnClicked() {
        finish();
    }

    private void initView() {
        if (getIntent().hasExtra("friend")) {
            this.friend = (Friend) getIntent().getSerializableExtra("friend");
        }
        if (friend != null) {
            // The views are looked up again directly, replacing whatever the binder stored in
            // these fields.
            doctor_introduce = (TextView) findViewById(R.id.doctor_introduce);
            doctor_skill = (TextView) findViewById(R.id.doctor_skill);
            introduceText = friend.getIntroduction();
            skillText = friend.getSkill();
            // If either text is missing, both are fetched, so a Friend that has only one of them
            // still gets both from the server's doctor record.
            if (introduceText == null || skillText == null) {
                mDialog.show();
                HttpCommClient.getInstance().getDoctorSkill(context, mHandler, GETDOCTORSKILL, friend.getUserId());
            } else {
                doctor_introduce.setText(introduceText);
                doctor_skill.setText(skillText);
            }
        }
    }
}
