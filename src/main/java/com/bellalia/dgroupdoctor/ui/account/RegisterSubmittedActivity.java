/*
 * Shows the registration-success screen and, as soon as it is created, runs the next-step handler:
 * it toasts success and tries to log in automatically with the user id, access token and
 * registration id stored in UserSp. The login goes out as a Volley request tagged "autologin". If
 * the result code is 1 and LoginHelper accepts the result, MainActivity opens. Every other outcome
 * opens LoginActivity: no stored user id, a network error, a null result, another code, or a
 * rejected login. Every outcome finishes this activity, and the back key is ignored.
 */
package com.bellalia.dgroupdoctor.ui.account;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bellalia.common.AppManager;
import com.bellalia.common.BaseActivity;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.dgroupdoctor.Constants;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.entity.LoginRegisterResult;
import com.bellalia.dgroupdoctor.ui.MainActivity;
import com.bellalia.dgroupdoctor.utils.helper.LoginHelper;
import com.bellalia.dgroupdoctor.utils.volley.ObjectResult;
import com.bellalia.dgroupdoctor.utils.volley.StringJsonObjectRequest;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class RegisterSubmittedActivity extends BaseActivity implements View.OnClickListener {
    @Nullable
    @Bind(R.id.next_step_btn) Button mNextStepBtn;

    private String mPhoneNum;
    private String mPassword;
    private File mCurrentFile;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_submitted);
        ButterKnife.bind(this);
        initView();

        // Auto-login starts here without waiting for a tap. A later tap on the button runs it
        // again, and the cancelAll in autoLogin drops any request still pending.
        onNextStepBtnClicked();
    }

    private void initView() {

    }

    @Override public void onClick(View v) {

    }

    @Nullable
    @OnClick(R.id.next_step_btn) void onNextStepBtnClicked() {

        ToastUtil.showToast(RegisterSubmittedActivity.this, R.string.register_success);
        autoLogin();

    }

    //暂时没用
    protected ProgressDialog mProgressDialog;
    /**
     * Shared by the callbacks below, which only set its target class before starting it.
     */
    Intent intent;
    /**
     * Shows the inherited mDialog first, so every branch below, including the one with no network
     * call, must dismiss it before navigating away.
     */
    private void autoLogin() {
        mDialog.show();
        intent = new Intent();
        // The empty default means a missing stored id takes the else branch and goes straight to
        // LoginActivity.
        String userId = UserSp.getInstance(context).getUserId("");
        String access_token = UserSp.getInstance(context).getAccessToken("");
        if (!TextUtils.isEmpty(userId)) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("userId", userId);
            params.put("serial", UserSp.getInstance(context).getRegId(""));
            params.put("access_token",access_token);
            // Cancels any earlier request with the same tag, so at most one auto-login is pending.
            cancelAll("autologin");
            StringJsonObjectRequest<LoginRegisterResult> mStringJsonObjectRequest = new StringJsonObjectRequest<LoginRegisterResult>(this, Constants.USER_LORGIN_AUTO, new Response.ErrorListener() {
                @Override public void onErrorResponse(VolleyError error) {
                    mDialog.dismiss();
                    ToastUtil.showErrorNet(context);
                    intent.setClass(RegisterSubmittedActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                }
            }, new StringJsonObjectRequest.Listener<LoginRegisterResult>() {
                @Override public void onResponse(ObjectResult<LoginRegisterResult> result) {
                    mDialog.dismiss();
                    if (result == null) {
                        ToastUtil.showErrorData(context);
                        // Even on a null result, MainActivity is brought forward through
                        // AppManager before LoginActivity is started on top.
                        AppManager.getAppManager().showActivity(MainActivity.class);
                        intent.setClass(RegisterSubmittedActivity.this, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        // Stays false unless the result code is 1 and LoginHelper reports success.
                        // For example, code 0 skips the helper and falls through to the failure
                        // toast.
                        boolean isLogin = false;
                        if (result.getResultCode() == 1) {
                            isLogin = LoginHelper.autoLoginUser(RegisterSubmittedActivity.this, result);
                        }
						if (isLogin) {
                            intent.setClass(RegisterSubmittedActivity.this, MainActivity.class);
                            startActivity(intent);
							AppManager.getAppManager().showActivity(MainActivity.class);
                            finish();

                        } else {
                            // Uses the server's message when it has one and falls back to the
                            // login_failed string when it is null or empty.
                            String message = null;
                            if(TextUtils.isEmpty(result.getResultMsg())){
                                message=getString(R.string.login_failed);
                            }else{
                                message=result.getResultMsg();
                            }
                            ToastUtil.showToast(RegisterSubmittedActivity.this,message);
                            intent.setClass(RegisterSubmittedActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }

                }
            }, LoginRegisterResult.class, params);
            mStringJsonObjectRequest.setTag("autologin");
            // A 5000 ms timeout with one retry and multiplier 1, so Volley gives the retry 5000 +
            // 5000×1 = 10000 ms.
            mStringJsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1f));
            addDefaultRequest(mStringJsonObjectRequest);
        } else {
            // Nothing was sent, so the dialog shown at the start is closed here before
            // redirecting.
            mDialog.dismiss();
            intent.setClass(RegisterSubmittedActivity.this, LoginActivity.class);
            startActivity(intent);
            finish();
        }
    }



    /**
     * With the override empty, the activity can only be left through the navigation that
     * auto-login triggers.
     */
    @Override public void onBackPressed() {
        // 此页面屏蔽返回键
    }

    /**
     * Asks for confirmation. Only the positive button finishes the activity, and the negative
     * button just closes the dialog.
     */
    private void doBack() {
        AlertDialog.Builder builder =
            new AlertDialog.Builder(RegisterSubmittedActivity.this).setTitle(R.string.prompt_title)
                .setMessage(R.string.cancel_register_prompt)
                .setNegativeButton(getString(R.string.no), null)
                .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        RegisterSubmittedActivity.this.finish();
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
