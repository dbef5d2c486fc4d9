/*
 * Drives phone-number registration: the user enters a number, asks for an SMS or voice code, then
 * enters it with a password, and the activity verifies the code, registers, logs in and moves on
 * to RegisterUserBasicInfoActivity. Each step is a Volley request whose success listener starts
 * the next one: verifyTelephone leads to sendAuthcode or getVoiceCode, and verifyCode leads to
 * register and then autoLogin. The clicked flag blocks duplicate code requests while one is in
 * flight. mReckonHandler runs the resend countdown that keeps the code buttons disabled until it
 * expires.
 */
package com.bellalia.dgroupdoctor.ui.account;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bellalia.common.BaseActivity;
import com.bellalia.common.utils.DeviceInfoUtil;
import com.bellalia.common.utils.Logger;
import com.bellalia.common.utils.ProgressDialogUtil;
import com.bellalia.common.utils.StringUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.widget.PasswordView;
import com.bellalia.dgroupdoctor.Constants;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.entity.LoginRegisterResult;
import com.bellalia.dgroupdoctor.ui.home.WebActivity;
import com.bellalia.dgroupdoctor.utils.helper.LoginHelper;
import com.bellalia.dgroupdoctor.utils.volley.ObjectResult;
import com.bellalia.dgroupdoctor.utils.volley.StringJsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra keys; autoLogin writes the literal "doctor_num", which has the same value as
     * EXTRA_DOCTOR_NUM.
     */
    public static final String EXTRA_PASSWORD = "password";
    public static final String EXTRA_PHONE_NUMBER = "phone_number";
    public static final String EXTRA_AUTH_CODE = "auth_code";
    public static final String EXTRA_DOCTOR_NUM = "doctor_num";
    /**
     * Values for sendAgain's smsOrVoice argument: 0 asks for an SMS code and 1 for a voice call
     * code.
     */
    public static final int SMSCODE = 0;
    public static final int VOICECODE = 1;

    @Nullable
    @Bind(R.id.phone_numer_edit)
    EditText mPhoneNumEdit;

    @Nullable
    @Bind(R.id.auth_code_edit)
    EditText mAuthCodeEdit;

    @Nullable
    @Bind(R.id.send_again_btn)
    Button mSendAgainBtn;

    @Nullable
    @Bind(R.id.password_edit)
    PasswordView mPasswordEdit;

    @Nullable
    @Bind(R.id.next_step_btn)
    Button mNextStepBtn;

    @Nullable
    @Bind(R.id.get_call_code)
    TextView get_call_code;

    @Nullable
    @Bind(R.id.back_step_btn)
    Button btn_back;

    /**
     * Shared by register and autoLogin: each replaces it with a new dialog, and their listeners
     * dismiss whichever dialog it holds when they run.
     */
    protected ProgressDialog mProgressDialog;

    /**
     * Seconds left on the resend countdown; the handler counts it down from 120 to -1 and then
     * resets it to 120.
     */
    private int reckonTime = 120;
    /**
     * True while a code request chain is in flight; sendAgain ignores taps until a cancel, an
     * error or a final response sets it back to false.
     */
    private boolean clicked = false;

    /**
     * Private, static and not reassigned in this class, so it stays true: code requests follow the
     * number check, and nextStep has the code verified before registering.
     */
    private static boolean TELEPHONE_AUTH = true;

    /**
     * Message 1 is one countdown tick and message 2 ends the countdown. Each tick shows the
     * remaining seconds, greys and disables the send button, decrements the count and posts itself
     * again after 1000 ms until reckonTime drops below 0. Starting from 120, the button reads
     * 120s, 119s and so on down to 0s; after 0s reckonTime is -1, so message 2 runs. That restores
     * the button text and colour, re-enables the call-code link and resets reckonTime to 120,
     * about 121 seconds in all.
     */
    private Handler mReckonHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                mSendAgainBtn.setText(reckonTime + "s");
                mSendAgainBtn.setTextColor(getResources().getColor(R.color.common_text_grey));
                mSendAgainBtn.setEnabled(false);

                reckonTime -= 1;

                if (reckonTime < 0) {
                    mReckonHandler.sendEmptyMessage(2);
                } else {
                    mReckonHandler.sendEmptyMessageDelayed(1, 1000);
                }
            } else if (msg.what == 2) {
                mSendAgainBtn.setText(R.string.again);
                mSendAgainBtn.setTextColor(Color.parseColor("#496fb7"));
                mSendAgainBtn.setEnabled(true);
                get_call_code.setTextColor(context.getResources().getColor(R.color.blue_496fb7));
                get_call_code.setClickable(true);
                reckonTime = 120;
            }
        }
    };
    protected Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        // Binding has to follow setContentView so the ids can be found, and initView relies on the
        // bound fields.
        ButterKnife.bind(this);

        initView();
    }

    /**
     * Sets the starting button label, and sets the password hint to the same string that nextStep
     * shows when password validation fails.
     */
    private void initView() {
        mSendAgainBtn.setText(R.string.getcode);
        mPasswordEdit.setHint(getString(R.string.wrong_password));
    }

    /**
     * Reached through the view binder's debounced listener; the send button asks for an SMS code
     * (0), while the call-code link below asks for a voice code (1).
     */
    @Nullable
    @OnClick(R.id.send_again_btn)
    void onSendAgainBtnClicked() {
        sendAgain(0);
    }

    @Nullable
    @OnClick(R.id.next_step_btn)
    void onNextStepBtnClicked() {
        nextStep();
    }

    @Nullable
    @OnClick(R.id.back_step_btn)
    void onBackStepBtnClicked() {
        doBack();
    }

    @Nullable
    @OnClick(R.id.get_call_code)
    void onGetCallCodeClicked() {
        sendAgain(1);
    }

    @Nullable
    @OnClick(R.id.about_usage)
    void onAboutUsageClicked() {
        // Opens WebActivity, passing origin code 5 under WebActivityFrom and
        // Constants.SERVICE_ARTICEL under WebActivity.
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("WebActivityFrom", 5);
        intent.putExtra("WebActivity", Constants.SERVICE_ARTICEL);
        startActivity(intent);
    }


    /**
     * Checks the trimmed number before any request: an empty field shows a prompt, and otherwise
     * the number must be exactly 11 characters starting with "1", so a ten-character "1234567890"
     * is rejected. A valid number starts verifyTelephone only when clicked is false. clicked is
     * set before the request starts, so repeated taps while it runs do nothing.
     */
    private void sendAgain(final int smsOrVoice) {
        final String phoneNumber = mPhoneNumEdit.getText().toString().trim();

        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtil.showToast(context, "请输入手机号码");
        } else if (phoneNumber.length() == 11 && phoneNumber.substring(0, 1).equals("1")) {
            if (!clicked) {
                Logger.v("clicked", "clicked");
                clicked = true;
                verifyTelephone(phoneNumber, smsOrVoice);
            }
        } else {
            ToastUtil.showToast(context, "请输入正确的手机号码");
        }
    }


    /**
     * First step toward a code: sends the number to VERIFY_TELEPHONE with userType 3, behind a
     * cancellable progress dialog. Result code 1 goes on to the SMS or voice request chosen by
     * smsOrVoice. Code 0 shows the server message, or telphone_already_rigister when there is
     * none. A null result, any other code or a network error shows an error. Every path except
     * code 1 clears clicked so the user can try again.
     */
    private void verifyTelephone(final String phoneNumber, final int smsOrVoice) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("telephone", phoneNumber);
        params.put("userType", 3 + "");

        final ProgressDialog dialog = ProgressDialogUtil.init(this, null, getString(R.string.please_wait), true);
        // Volley does not deliver responses for a cancelled request, so cancelling the dialog must
        // clear clicked here or the send buttons would stay blocked.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                cancelAll("verifyTelephone");
                clicked = false;
            }
        });
        ProgressDialogUtil.show(dialog);
        StringJsonObjectRequest<Void> request = new StringJsonObjectRequest<Void>(this, Constants.VERIFY_TELEPHONE,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        clicked = false;
                        Logger.e("error", "网络不通");
                        ToastUtil.showErrorNet(RegisterActivity.this);
                        ProgressDialogUtil.dismiss(dialog);

                    }
                },
                new StringJsonObjectRequest.Listener<Void>() {

                    @Override
                    public void onResponse(ObjectResult<Void> result) {
                        // The dialog is dismissed before branching, so every outcome closes it.
                        ProgressDialogUtil.dismiss(dialog);
                        if (result == null) {
                            clicked = false;
                            ToastUtil.showToast(RegisterActivity.this, R.string.data_exception);
                        } else if (result.getResultCode() == 1) {
                            // clicked stays true on this path; sendAuthcode or getVoiceCode clears
                            // it when their own request finishes.
                            if (TELEPHONE_AUTH) {
                                if (smsOrVoice == SMSCODE) {
                                    sendAuthcode(phoneNumber);
                                } else if (smsOrVoice == VOICECODE) {
                                    getVoiceCode(phoneNumber);
                                }
                            }
                        } else if (result.getResultCode() == 0) {
                            clicked = false;
                            if (!TextUtils.isEmpty(result.getResultMsg())) {
                                ToastUtil.showToast(RegisterActivity.this, result.getResultMsg());
                            } else {
                                ToastUtil.showToast(RegisterActivity.this, R.string.telphone_already_rigister);
                            }
                        } else {
                            clicked = false;
                            if (!TextUtils.isEmpty(result.getResultMsg())) {
                                ToastUtil.showToast(RegisterActivity.this, result.getResultMsg());
                            } else {
                                ToastUtil.showToast(RegisterActivity.this, R.string.data_exception);
                            }
                        }
                    }
                }, Void.class, params);
        // The tag is what the dialog's cancel listener passes to cancelAll to drop this request.
        request.setTag("verifyTelephone");
        addDefaultRequest(request);
    }

    /**
     * Requests the SMS code with a fixed template id, with no tag and no progress dialog. Success
     * starts the countdown with message 1, then greys and disables the call-code link so a voice
     * code can't be requested while it runs. A failure or network error clears any pending ticks
     * and posts message 2, which re-enables both buttons.
     */
    private void sendAuthcode(final String phoneNumber) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("telephone", phoneNumber);
        params.put("templateId", "25118");
        StringJsonObjectRequest<Void> request = new StringJsonObjectRequest<Void>(this, Constants.SEND_AUTH_CODE,
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ToastUtil.showToast(RegisterActivity.this, R.string.get_auth_code_failed);
                        // Queued ticks are removed first; a pending message 1 would otherwise
                        // restart the countdown after the reset.
                        mReckonHandler.removeCallbacksAndMessages(null);
                        mReckonHandler.sendEmptyMessage(2);
                        clicked = false;
                    }
                }, new StringJsonObjectRequest.Listener<Void>() {

            @Override
            public void onResponse(ObjectResult<Void> result) {
                if (result != null && result.getResultCode() == 1) {
                    mReckonHandler.sendEmptyMessage(1);
                    ToastUtil.showToast(RegisterActivity.this, "短信已发送，请注意查收");
                    get_call_code.setTextColor(context.getResources().getColor(R.color.gray_time_text));
                    get_call_code.setClickable(false);
                } else {
                    mReckonHandler.removeCallbacksAndMessages(null);
                    mReckonHandler.sendEmptyMessage(2);
                    if (result != null) {
                        ToastUtil.showToast(RegisterActivity.this, result.getResultMsg());
                    } else {
                        ToastUtil.showToast(RegisterActivity.this, R.string.get_auth_code_failed);
                    }
                }
                // Cleared on every response so a later tap can start a new chain; during the
                // countdown the disabled button and unclickable link prevent re-sending anyway.
                clicked = false;
            }
        }, Void.class, params);
        addDefaultRequest(request);
    }

    /**
     * 获取语音验证码
     *
     * @param phoneNumber
     */
    private void getVoiceCode(final String phoneNumber) {
        // Same flow as sendAuthcode against GETVOICECODE with the same template id; only the
        // endpoint and messages differ, so a change to the countdown handling in one belongs in
        // both.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("telephone", phoneNumber);
        params.put("templateId", "25118");
        StringJsonObjectRequest<Void> request = new StringJsonObjectRequest<Void>(this, Constants.GETVOICECODE,
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ToastUtil.showToast(RegisterActivity.this, "获取语音验证码失败");
                        mReckonHandler.removeCallbacksAndMessages(null);
                        mReckonHandler.sendEmptyMessage(2);
                        clicked = false;
                    }
                }, new StringJsonObjectRequest.Listener<Void>() {

            @Override
            public void onResponse(ObjectResult<Void> result) {
                if (result != null && result.getResultCode() == 1) {
                    mReckonHandler.sendEmptyMessage(1);
                    ToastUtil.showToast(RegisterActivity.this, "语音验证码已发送，请注意接听电话");
                    get_call_code.setTextColor(context.getResources().getColor(R.color.gray_time_text));
                    get_call_code.setClickable(false);
                } else {
                    mReckonHandler.removeCallbacksAndMessages(null);
                    mReckonHandler.sendEmptyMessage(2);
                    if (result != null) {
                        ToastUtil.showToast(RegisterActivity.this, result.getResultMsg());
                    } else {
                        ToastUtil.showToast(RegisterActivity.this, "获取语音验证码失败");
                    }
                }
                clicked = false;
            }
        }, Void.class, params);
        addDefaultRequest(request);
    }

    /**
     * Checks the phone number first, then the code, then the password via StringUtils.isPassWord.
     * It focuses and reports the first field that fails, and sends nothing until all three pass.
     * Because TELEPHONE_AUTH is true, the code goes through verifyCode before register. The
     * userType "3" is the same value verifyTelephone sends.
     */
    private void nextStep() {
        final String phoneNumber = mPhoneNumEdit.getText().toString().trim();
        String authCode = null;
        final String password = mPasswordEdit.getText().toString().trim();

        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtil.showToast(this, "请输入手机号码");
        } else if (phoneNumber.length() == 11 && phoneNumber.substring(0, 1).equals("1")) {
            if (TELEPHONE_AUTH) {

            }
            // Only emptiness is checked here; whether the code is right is decided by the server
            // in verifyCode.
            authCode = mAuthCodeEdit.getText().toString().trim();
            if (TextUtils.isEmpty(authCode)) {
                mAuthCodeEdit.requestFocus();
                ToastUtil.showToast(this, R.string.auth_code_input);
            } else if (!StringUtils.isPassWord(password)) {
                mPasswordEdit.requestFocus();
                ToastUtil.showToast(this, R.string.wrong_password);
            } else if (TELEPHONE_AUTH) {
                verifyCode(phoneNumber, authCode, password, "3");
            } else {
                register(phoneNumber, password, "3");
            }
        } else {
            ToastUtil.showToast(context, "请输入正确的手机号码");
        }
    }

    /**
     * Asks VERIFY_CODE whether randcode is valid for the number, showing no dialog. Only result
     * code 1 continues to register, with the same number, password and userType. A null result,
     * another code or a network error all show the same auth-code error.
     */
    private void verifyCode(final String phoneNumber, final String randcode, final String password, final String userType) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("telephone", phoneNumber);
        params.put("randcode", randcode);
        params.put("templateId", "25118");
        StringJsonObjectRequest<Void> request = new StringJsonObjectRequest<Void>(this, Constants.VERIFY_CODE,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ToastUtil.showToast(RegisterActivity.this, R.string.auth_code_error);
                    }
                },
                new StringJsonObjectRequest.Listener<Void>() {

                    @Override
                    public void onResponse(ObjectResult<Void> result) {
                        if (result != null && result.getResultCode() == 1) {
                            register(phoneNumber, password, userType);
                        } else {
                            ToastUtil.showToast(RegisterActivity.this, R.string.auth_code_error);
                        }
                    }
                }, Void.class, params);
        addDefaultRequest(request);

    }

    /**
     * Shows a cancellable dialog, then posts the number, password and userType to USER_REGISTER.
     * On result code 1, LoginHelper.setLoginUser is given the number, password and result. If it
     * returns true, autoLogin runs; otherwise the server message, or a generic register error when
     * that is empty, is shown. Every branch dismisses mProgressDialog first.
     */
    private void register(final String phoneNumber, final String password, final String userType) {
        mProgressDialog = ProgressDialogUtil.init(this, null, getString(R.string.please_wait), true);
        mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                cancelAll("register");
            }
        });
        ProgressDialogUtil.show(mProgressDialog);

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("telephone", phoneNumber);
        params.put("password", password);
        params.put("userType", userType);
        // Called with the same tag this request receives below, so an earlier register request
        // that is still pending is dropped before the new one is queued.
        cancelAll("register");

        StringJsonObjectRequest<LoginRegisterResult> request =
                new StringJsonObjectRequest<LoginRegisterResult>(this, Constants.USER_REGISTER,
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                ProgressDialogUtil.dismiss(mProgressDialog);
                                ToastUtil.showErrorNet(RegisterActivity.this);
                            }
                        },
                        new StringJsonObjectRequest.Listener<LoginRegisterResult>() {

                            @Override
                            public void onResponse(ObjectResult<LoginRegisterResult> result) {
                                if (result == null) {
                                    ProgressDialogUtil.dismiss(mProgressDialog);
                                    ToastUtil.showToast(RegisterActivity.this, R.string.register_error);
                                } else if (result.getResultCode() == 1) {
                                    boolean success = LoginHelper.setLoginUser(RegisterActivity.this,
                                            phoneNumber, password, result);
                                    if (success) {
                                        ProgressDialogUtil.dismiss(mProgressDialog);
                                        autoLogin();
                                    } else {
                                        ProgressDialogUtil.dismiss(mProgressDialog);
                                        if (TextUtils.isEmpty(result.getResultMsg())) {
                                            ToastUtil.showToast(RegisterActivity.this, R.string.register_error);
                                        } else {
                                            ToastUtil.showToast(RegisterActivity.this, result.getResultMsg());
                                        }
                                    }
                                } else {
                                    ProgressDialogUtil.dismiss(mProgressDialog);
                                    if (TextUtils.isEmpty(result.getResultMsg())) {
                                        ToastUtil.showToast(RegisterActivity.this, R.string.register_error);
                                    } else {
                                        ToastUtil.showToast(RegisterActivity.this, result.getResultMsg());
                                    }
                                }
                            }
                        }, LoginRegisterResult.class, params);
        // Volley's DefaultRetryPolicy: 10000 ms timeout and one retry, with a multiplier of 1.0
        // that adds the current timeout again, so the retry waits 20000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        request.setTag("register");
        addDefaultRequest(request);
    }

    /**
     * Logs in with the user id and access token held in UserSp, sending the device id as serial.
     * With no stored user id it returns without a request or a message. On result code 1,
     * LoginHelper.autoLoginUser decides success. On success it opens RegisterUserBasicInfoActivity
     * with the doctor number and from=register, then finishes this screen so Back does not return
     * to it.
     */
    private void autoLogin() {
        intent = new Intent();
        final String userId = UserSp.getInstance(this).getUserId(null);
        String access_token = UserSp.getInstance(this).getAccessToken(null);

        if (!TextUtils.isEmpty(userId)) {
            mProgressDialog = ProgressDialogUtil.init(this, null, getString(R.string.please_wait), true);
            mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    cancelAll("autologin");
                }
            });
            ProgressDialogUtil.show(mProgressDialog);

            HashMap<String, String> params = new HashMap<String, String>();
            params.put("userId", userId);
            DeviceInfoUtil.getDeviceId(RegisterActivity.this);
            params.put("serial", DeviceInfoUtil.getDeviceId(RegisterActivity.this));
            params.put("access_token", access_token);
            cancelAll("autologin");
            StringJsonObjectRequest<LoginRegisterResult> request =
                    new StringJsonObjectRequest<LoginRegisterResult>(
                            this, Constants.USER_LORGIN_AUTO,
                            new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    ProgressDialogUtil.dismiss(mProgressDialog);
                                    ToastUtil.showErrorNet(RegisterActivity.this);
                                }
                            },
                            new StringJsonObjectRequest.Listener<LoginRegisterResult>() {
                                @Override
                                public void onResponse(ObjectResult<LoginRegisterResult> result) {
                                    if (result == null) {
                                        ProgressDialogUtil.dismiss(mProgressDialog);
                                        ToastUtil.showErrorData(RegisterActivity.this);
                                    } else {
                                        boolean success = false;
                                        if (result.getResultCode() == 1) {
                                            success = LoginHelper.autoLoginUser(RegisterActivity.this, result);
                                        }
                                        if (success) {
                                            Intent intent = new Intent(
                                                    RegisterActivity.this, RegisterUserBasicInfoActivity.class);
                                            String doctorNum = "";
                                            // doctorNum stays "" when the returned user has no
                                            // doctor object.
                                            if (result.getData().getUser().doctor != null) {
                                                doctorNum = result.getData().getUser().doctor.doctorNum;
                                            }
                                            intent.putExtra("doctor_num", doctorNum);
                                            intent.putExtra("from", "register");
                                            startActivity(intent);
                                            finish();
                                        } else {
                                            String s;
                                            if (TextUtils.isEmpty(result.getResultMsg())) {
                                                s = getString(R.string.login_failed);
                                            } else {
                                                s = result.getResultMsg();
                                            }
                                            ToastUtil.showToast(RegisterActivity.this, s);
                                        }
                                        // Runs after both branches, so the dialog closes whether
                                        // the login succeeded or failed.
                                        ProgressDialogUtil.dismiss(mProgressDialog);
                                    }
                                }
                            },
                            LoginRegisterResult.class, params);
            request.setTag("autologin");
            // 5000 ms for the first attempt and one retry at 10000 ms.
            request.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
            addDefaultRequest(request);
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * The system Back key and the on-screen back button both go through doBack, so they leave the
     * screen the same way.
     */
    @Override
    public void onBackPressed() {
        doBack();
    }

    private void doBack() {
        finish();
    }

    /**
     * Removing every handler message stops pending countdown ticks, which would otherwise keep
     * posting themselves and update the buttons of a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        mReckonHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
