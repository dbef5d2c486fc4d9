/*
 * Prefills a join-request message with the user's name, shows the keyboard, and on send posts the
 * text for the group and doctor through HttpCommClient, which reports back on mHandler. The reply,
 * tagged with send_msg_doctor_group, either closes this screen and DoctorGroupDirectionsActivity
 * with RESULT_OK or toasts the returned error.
 */
package com.bellalia.dgroupdoctor.ui.circle;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bellalia.common.AppManager;
import com.bellalia.common.BaseActivity;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.ClearEditText;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.http.HttpCommClient;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Composes the verification message for a request to join a doctor group. The group and doctor ids
 * come from the intent extras "GroupId" and "doctorId" (the logged-in doctor when absent).
 */
public class SendJoinDoctorGroupMsgActivity extends BaseActivity {
    /**
     * Request code passed to the send call and matched in mHandler to recognise its reply.
     */
    private static final int send_msg_doctor_group = 1;
    private String mGroupId;
    @Nullable
    @Bind(R.id.back_step_btn)
    TextView btn_back;
    @Nullable
    @Bind(R.id.add_send_btn2)
    Button add_send_btn2;
    @Nullable
    @Bind(R.id.request_edit)
    ClearEditText request_edit;

    private String mDoctorId;

    private InputMethodManager imm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_send_msg_doctor_group);
        imm = (InputMethodManager) this
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        ButterKnife.bind(this);
        getData();
    }

    private void getData() {
        this.mGroupId = getIntent().getStringExtra("GroupId");
        mDoctorId = getIntent().getStringExtra("doctorId") != null ? getIntent().getStringExtra("doctorId") : UserSp.getInstance().getUserId("");
        // The field starts with a greeting built from the user's name, and the cursor is moved to
        // its end so the user can append to it.
        request_edit.setText("我是" + UserSp.getInstance().getName(""));
        request_edit.setFocusable(true);
        request_edit.setFocusableInTouchMode(true);
        request_edit.requestFocus();
        request_edit.setSelection(request_edit.getText().length());
        // Showing the keyboard is delayed 400 ms, giving the field time to take focus; the timer
        // cancels itself after its single run.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                imm.showSoftInput(request_edit, 0);
                timer.cancel();
            }
        }, 400);
    }

    @Nullable
    @OnClick(R.id.back_step_btn)
    void OnBackBtnClicked(View v) {
        finish();
    }

    @Nullable
    @OnClick(R.id.add_send_btn2)
    void OnClickSend() {
        // Blocks sending when the field is empty, showing a prompt toast instead of making the
        // request.
        if (request_edit.getText().toString() == null
                || "".equals(request_edit.getText().toString())) {
            UIHelper.ToastMessage(this, "请输入验证内容");
            return;
        }
        HttpCommClient.getInstance().sendJoinDoctorGroup(this, mHandler,
                send_msg_doctor_group, mGroupId, mDoctorId, request_edit.getText().toString());
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case send_msg_doctor_group:
                    // mDialog, inherited from the base class, is dismissed before either outcome
                    // is reported.
                    mDialog.dismiss();
                    // arg1 equal to 1 marks success; otherwise obj carries the message string that
                    // is toasted.
                    if (msg.arg1 == 1) {
                        UIHelper.ToastMessage(SendJoinDoctorGroupMsgActivity.this, "发送成功");
                        SendJoinDoctorGroupMsgActivity.this.setResult(Activity.RESULT_OK);
                        // Finishing both this screen and the group description screen takes the
                        // user past the join flow once the request is sent.
                        AppManager.getAppManager().finishActivity(SendJoinDoctorGroupMsgActivity.class);
                        AppManager.getAppManager().finishActivity(DoctorGroupDirectionsActivity.class);
                    } else {
                        UIHelper.ToastMessage(SendJoinDoctorGroupMsgActivity.this, (String) msg.obj);
                    }
                    break;
            }
        }
    };

}
