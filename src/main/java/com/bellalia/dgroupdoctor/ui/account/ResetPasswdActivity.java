/*
 * Sets a new password for the phone number passed in the launch intent's "phone" extra, along with
 * its "ranCode" and "smsid" extras. The sure button first checks that the new password passes
 * StringUtils.isPassWord and matches the confirmation. It then posts the phone, user type "3", sms
 * id, code and password to RESET_PASSWD as a Volley request tagged "Reset". A cancellable progress
 * dialog covers the request, and cancelling it drops the request. Result code 1 toasts success and
 * brings LoginActivity forward; any other code toasts the server message.
 */
package com.bellalia.dgroupdoctor.ui.account;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bellalia.common.AppManager;
import com.bellalia.common.BaseActivity;
import com.bellalia.common.utils.ProgressDialogUtil;
import com.bellalia.common.utils.StringUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.widget.PasswordView;
import com.bellalia.dgroupdoctor.Constants;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.utils.volley.ObjectResult;
import com.bellalia.dgroupdoctor.utils.volley.StringJsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

public class ResetPasswdActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = ResetPasswdActivity.class.getSimpleName();
    @Nullable
    @Bind(R.id.reset_top_txt)
    TextView mResetTopTxt;
    @Nullable
    @Bind(R.id.password_edit)
    PasswordView mPasswordEdit;
    @Nullable
    @Bind(R.id.confirm_password_edit)
    PasswordView mConfirmPasswordEdit;
    private String phone;
    private String ranCode;
    private String smsid;
    protected ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_passwd);
        ButterKnife.bind(this);

        // These three extras are read once here and sent unchanged with the reset request. A
        // missing extra is sent as null in the parameter map.
        phone = getIntent().getStringExtra("phone");
        ranCode = getIntent().getStringExtra("ranCode");
        smsid = getIntent().getStringExtra("smsid");
        initView();
        // Set after the views are filled in. The success toast in reset uses this application
        // context.
        context = getApplicationContext();
    }

    /**
     * Runs after ButterKnife.bind, so the three fields are already assigned from the layout.
     */
    private void initView() {
        mResetTopTxt.setText("修改密码");
        mPasswordEdit.setHint("请输入新密码");
        mConfirmPasswordEdit.setHint("请输入确认密码");
    }

    @Nullable
    @OnClick(R.id.back_step_btn)
    void onBackBtnClicked() {
        this.finish();
    }

    @Nullable
    @OnClick(R.id.sure_btn)
    void onSureBtnClicked() {
        sureResetPasswd();
    }

    private void sureResetPasswd() {
        // Both entries are trimmed, so a password with surrounding spaces is checked, compared and
        // sent without them.
        String pwd = mPasswordEdit.getText().toString().trim();
        String confirmPwd = mConfirmPasswordEdit.getText().toString().trim();

        // The format check runs before the match check. A mismatch is reported only when the first
        // entry is valid, and focus moves to whichever field failed.
        if (!StringUtils.isPassWord(pwd)) {
            mPasswordEdit.requestFocus();
            ToastUtil.showToast(this, R.string.wrong_password);
        } else if (!pwd.equals(confirmPwd)) {
            mConfirmPasswordEdit.requestFocus();
            ToastUtil.showToast(this, "两次输入的密码不一致");
        } else {
            reset(pwd, "3");
        }
    }

    /**
     * Rebuilds the progress dialog on every call. The request sends the password field's trimmed
     * text, which matches the pwd just checked because nothing runs in between.
     */
    private void reset(String pwd, String userType) {
        mProgressDialog = ProgressDialogUtil.init(this, null, getString(R.string.please_wait), true);
        mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Cancelling the dialog drops the pending request, so neither callback shows a
                // result afterwards.
                cancelAll("Reset");
            }
        });
        ProgressDialogUtil.show(mProgressDialog);
        Map<String, String> params = new HashMap<String, String>();
        params.put("phone", phone);
        params.put("userType", userType);
        params.put("smsid",smsid);
        params.put("ranCode",ranCode);
        params.put("password", mPasswordEdit.getText().toString().trim());
        // Drops any earlier reset still in flight, so repeated taps leave at most one request
        // pending.
        cancelAll("Reset");
        StringJsonObjectRequest<String> mStringJsonObjectRequest = new StringJsonObjectRequest<String>(this, Constants.RESET_PASSWD, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ProgressDialogUtil.dismiss(mProgressDialog);
                ToastUtil.showErrorNet(ResetPasswdActivity.this);
            }
        }, new StringJsonObjectRequest.Listener<String>() {
            @Override
            public void onResponse(ObjectResult<String> result) {
                // A null result shows no message; it only falls through to dismiss the dialog.
                if (result != null) {
                    if (result.getResultCode() == 1) {//修改密码成功
                        // On success this activity is not finished here; LoginActivity is only
                        // brought forward through AppManager.
                        Toast.makeText(context, "修改密码成功", Toast.LENGTH_SHORT).show();
                        //回到登录页面
                        AppManager.getAppManager().showActivity(LoginActivity.class);
                    } else {
                        ToastUtil.showToast(ResetPasswdActivity.this, result.getResultMsg());
                    }

                }
                ProgressDialogUtil.dismiss(mProgressDialog);
            }
        }, String.class, params);
        // The tag ties this request to the cancelAll calls above. With a multiplier of 1.0, Volley
        // gives the single retry 10000 + 10000×1 = 20000 ms.
        mStringJsonObjectRequest.setTag("Reset");
        //超时时间 10秒，重试 1次
        mStringJsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
                1,
                1.0F));
        addDefaultRequest(mStringJsonObjectRequest);
    }

    @Override
    public void onClick(View v) {

    }

}
