/*
 * Sends an applyFriends request to the doctor named by the doctorId extra, with a message the user
 * can edit. The message box is prefilled with the user's name. Submitting sends the current user
 * id, the target doctor id, the status extra and the text, tagged APPLY_FRIEND. mHandler closes
 * the screen once the reply reports success.
 */
package com.bellalia.dgroupdoctor.ui.consultation;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.ClearEditText;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.http.HttpCommClient;

public class ConsultFriendSendActivity extends BaseActivity implements View.OnClickListener {

    private Button back_step_btn;
    private ClearEditText request_edit;
    private TextView submit_txt;
    private String mUserId;
    private String mDoctorId;
    /**
     * Taken from the "status" extra, defaulting to 1, and passed unchanged to applyFriends.
     */
    private int status;

    private final int APPLY_FRIEND = 7005;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_requirement_send);
        initView();
    }

    private void initView() {
        mUserId = UserSp.getInstance(context).getUserId("");
        mDoctorId = getIntent().getStringExtra("doctorId");
        back_step_btn = getViewById(R.id.back_step_btn);
        back_step_btn.setOnClickListener(this);
        request_edit = getViewById(R.id.request_edit);
        submit_txt = getViewById(R.id.submit_txt);
        submit_txt.setOnClickListener(this);
        status = getIntent().getIntExtra("status",1);

        String userName = UserSp.getInstance().getName("");
        // The prefilled text lets the submit check pass unless the user clears the field.
        request_edit.setText("我是" + userName + "医生");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_step_btn:
                finish();
                break;
            case R.id.submit_txt:
                String content = request_edit.getText().toString();
                // Empty text sends nothing and only shows a toast asking for a reason. Text of
                // spaces still passes, because TextUtils.isEmpty checks only for null or length 0.
                if(!TextUtils.isEmpty(content)){
                    mDialog.show();
                    HttpCommClient.getInstance().applyFriends(ConsultFriendSendActivity.this,mHandler,APPLY_FRIEND,mUserId,mDoctorId,status,content);
                }else{
                    ToastUtil.showToast(this,"请输入申请原因");
                }
                break;
        }
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case APPLY_FRIEND:
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    // A successful reply finishes the activity. On failure the screen stays open
                    // with the text intact, so the user can submit again.
                    if (msg.arg1 == 1) {
                        if (msg.obj != null) {
                            BaseResponse res = (BaseResponse) msg.obj;
                            if(res.isSuccess()){
                                ToastUtil.showToast(ConsultFriendSendActivity.this, "添加成功");
                                finish();
                            }else{
                                ToastUtil.showToast(ConsultFriendSendActivity.this, "添加失败");
                            }
                        } else {
                            UIHelper.ToastMessage(ConsultFriendSendActivity.this,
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
