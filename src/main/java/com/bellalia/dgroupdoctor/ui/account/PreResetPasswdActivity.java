/*
 * Runs the first step of a password reset: it requests an SMS or voice verification code for a
 * phone number, locks the resend controls for a countdown, then verifies the typed code. Each
 * click handler checks the number (11 characters, first character "1") before sending a request
 * through addDefaultRequest. A successful code request stores the returned smsid and starts
 * mReckonHandler's countdown. Failures, and the end of the countdown, send message 2, which
 * unlocks the controls. verifyCode sends the stored smsid back with the phone and code and, on
 * success, opens ResetPasswdActivity with the same three values.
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
import com.bellalia.common.utils.ProgressDialogUtil;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.dgroupdoctor.Constants;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.utils.volley.ObjectResult;
import com.bellalia.dgroupdoctor.utils.volley.StringJsonObjectRequest;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PreResetPasswdActivity extends BaseActivity implements View.OnClickListener {

    @Nullable
    @Bind(R.id.reset_top_txt)TextView mResetTopTxt;
    @Nullable
    @Bind(R.id.phone_numer_edit)EditText mPhoneNumEdit;
    @Nullable
    @Bind(R.id.auth_code_edit)EditText mAuthCodeEdit;
    @Nullable
    @Bind(R.id.send_again_btn)Button mSendAgainBtn;
    @Nullable
    @Bind(R.id.next_step_btn)Button mNextStepBtn;
    @Nullable
    @Bind(R.id.get_call_code)TextView get_call_code;
    @Nullable
    @Bind(R.id.back_step_btn)Button btn_back;
    private static final String TAG = PreResetPasswdActivity.class.getSimpleName();
    /**
     * Intent extra keys under which verifyCode passes the smsid, phone number and code to
     * ResetPasswdActivity.
     */
    public static final String SMSID = "smsid";
    public static final String RANCODE = "ranCode";
    public static final String PHONE = "phone";

    /**
     * Starts empty and is set only when a code request succeeds and its data parses with an
     * "smsid" key. verifyCode sends whatever it holds, so verifying before any successful request
     * sends "".
     */
    private String smsid = "";
    protected ProgressDialog mProgressDialog;

    /**
     * Seconds left on the resend countdown; message 1 counts it down and message 2 restores it.
     */
    private int reckonTime = 120;
    // Message 1 ticks the resend countdown once per second, message 2 resets the buttons.
    private Handler mReckonHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every tick redraws and disables the button before decrementing, so the label shows
            // the value before the decrement.
            if (msg.what == 1) {
                mSendAgainBtn.setText(reckonTime + "s");
                mSendAgainBtn.setTextColor(getResources().getColor(R.color.common_text_grey));
                mSendAgainBtn.setEnabled(false);
                reckonTime--;
                // Trace from 120: the ticks show 120s down to 0s, and the tick showing 0s drops
                // the count to -1 and sends message 2. That gives 121 ticks, about two minutes.
                if (reckonTime < 0) {
                    mReckonHandler.sendEmptyMessage(2);
                } else {
                    mReckonHandler.sendEmptyMessageDelayed(1, 1000);
                }

            } else if (msg.what == 2) {
                mSendAgainBtn.setText(R.string.again);
                mSendAgainBtn.setTextColor(Color.parseColor("#496fb7"));
                mSendAgainBtn.setEnabled(true);
                // The call-code view is unlocked here as well, since both successful code requests
                // lock it.
                get_call_code.setTextColor(context.getResources().getColor(R.color.blue_496fb7));
                get_call_code.setClickable(true);
                // Resetting to 120 makes the next countdown start from the full length.
                reckonTime = 120;
            }
        }
    };




    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pre_reset_passwd);
        // Binding must come before initView, which writes to mResetTopTxt.
        ButterKnife.bind(this);
        initView();
        // context is assigned here, and the click handlers and network callbacks read it. They
        // therefore depend on onCreate having finished.
        context=getApplicationContext();

    }

    @Override protected void onDestroy() {
        // Dropping queued ticks stops the handler from touching views after the activity is
        // destroyed.
        mReckonHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void initView() {
        mResetTopTxt.setText("忘记密码");
    }

    @Nullable @OnClick(R.id.back_step_btn) void onBackBtnClicked() {
        finish();
    }

    @Nullable @OnClick(R.id.send_again_btn) void onSendAgainBtnClicked() {
        String phoneNumber = mPhoneNumEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtil.showToast(context, "请输入手机号码");
            return;
        }
        // The only format rule is exactly 11 characters starting with "1". For example,
        // "13800000000" passes, while a 10-character number or one starting with "2" gets the
        // invalid-number toast.
        if (phoneNumber.length() == 11 && phoneNumber.substring(0, 1).equals("1")) {
            sendAgain();
        } else {
            ToastUtil.showToast(context, "请输入正确的手机号码");
            return;
        }
    }

    @Nullable @OnClick(R.id.get_call_code) void onGetCallCodeClicked() {
        String phoneNumber = mPhoneNumEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtil.showToast(context, "请输入手机号码");
            return;
        }else if(phoneNumber.length() == 11 && phoneNumber.substring(0, 1).equals("1")){
            getVoiceCode(phoneNumber);
        }  else {
            ToastUtil.showToast(context, "请输入正确的手机号码");
            return;
        }
    }

    @Nullable @OnClick(R.id.next_step_btn) void onSureBtnClicked() {
        nextStep();
    }

    /**
     * The body is empty; the button clicks reach this activity through the binder's listeners
     * instead.
     */
    @Override public void onClick(View view) {
    }

    private void sendAgain() {
        // The number is read again from the field, so it is the text present when the request is
        // built.
        final String phoneNumber = mPhoneNumEdit.getText().toString().trim();
        mProgressDialog = ProgressDialogUtil.init(PreResetPasswdActivity.this, null, getString(
                R.string.please_wait), true);
        // Cancelling the dialog cancels requests under the same "preReset" tag this request
        // receives below.
        mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override public void onCancel(DialogInterface dialog) {
                cancelAll("preReset");
            }
        });
        ProgressDialogUtil.show(mProgressDialog);
        HashMap<String, String> params = new HashMap<>();
        params.put("phone", phoneNumber);
        params.put("userType", "3");
        // Cancelling that tag before queuing the new request keeps a repeated tap from leaving an
        // older "preReset" request pending.
        cancelAll("preReset");
        StringJsonObjectRequest<String> request = new StringJsonObjectRequest<>(
                PreResetPasswdActivity.this, Constants.PRE_RESET_PASSWD,
                new Response.ErrorListener() {
                    @Override public void onErrorResponse(VolleyError error) {
                        ProgressDialogUtil.dismiss(mProgressDialog);
                        ToastUtil.showToast(PreResetPasswdActivity.this,
                                R.string.get_auth_code_failed);
                        // Removing pending ticks before sending message 2 ends any running
                        // countdown chain. Otherwise a queued message 1 would lock the button
                        // again.
                        mReckonHandler.removeCallbacksAndMessages(null);
                        mReckonHandler.sendEmptyMessage(2);
                    }
                }, new StringJsonObjectRequest.Listener<String>() {
            @Override public void onResponse(ObjectResult<String> result) {
                if (result == null || result.getResultCode() != 1) {
                    mReckonHandler.removeCallbacksAndMessages(null);
                    mReckonHandler.sendEmptyMessage(2);
                    ToastUtil.showToast(PreResetPasswdActivity.this, result == null
                            ? getString(R.string.get_auth_code_failed) : result.getResultMsg());
                } else {
                    // The countdown and the lock on the call-code view start only when data is
                    // present. Empty data just dismisses the dialog, leaving the button usable.
                    if (result.getData() != null && !result.getData().isEmpty()) {
                        try {
                            JSONObject jsonObject = new JSONObject(result.getData());
                            // If parsing fails, smsid keeps its earlier value but the countdown
                            // still starts.
                            smsid = jsonObject.getString("smsid");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        mReckonHandler.sendEmptyMessage(1);
                        ToastUtil.showToast(PreResetPasswdActivity.this, "短信已发送，请注意查收");
                        get_call_code.setTextColor(context.getResources().getColor(R.color.gray_time_text));
                        get_call_code.setClickable(false);
                    }
                }

                // The dialog is dismissed on both the failure and the success branch.
                ProgressDialogUtil.dismiss(mProgressDialog);
            }
        }, String.class, params);
        request.setTag("preReset");
        // This gives a 10000 ms timeout, 1 retry, and a backoff multiplier of 1.0, so the retry
        // waits the same 10 seconds.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        addDefaultRequest(request);
    }




    /**
     * Unlike sendAgain, this shows no progress dialog and sets no tag, so nothing here cancels the
     * request. Its retry policy is Volley's default.
     */
    private void getVoiceCode(String phoneNumber) {
        HashMap<String, String> params = new HashMap<>();
        params.put("phone", phoneNumber);
        params.put("userType", "3");
        StringJsonObjectRequest<String> request = new StringJsonObjectRequest<>(
                PreResetPasswdActivity.this, Constants.PRERESETPASSWORDGETVOICECODE,
                new Response.ErrorListener() {
                    @Override public void onErrorResponse(VolleyError error) {
                        ToastUtil.showToast(PreResetPasswdActivity.this, "获取语音验证码失败");
                        mReckonHandler.removeCallbacksAndMessages(null);
                        mReckonHandler.sendEmptyMessage(2);
                    }
                }, new StringJsonObjectRequest.Listener<String>() {
            @Override public void onResponse(ObjectResult<String> result) {
                if (result == null || result.getResultCode() != 1) {
                    mReckonHandler.removeCallbacksAndMessages(null);
                    mReckonHandler.sendEmptyMessage(2);
                    ToastUtil.showToast(PreResetPasswdActivity.this,
                            result == null ? "获取语音验证码失败" : result.getResultMsg());
                } else {
                    String s = result.getData();
                    if (s == null || s.isEmpty()) {
                        // Empty data returns without starting the countdown and without locking
                        // the call-code view.
                        return;
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        smsid = jsonObject.getString("smsid");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    mReckonHandler.sendEmptyMessage(1);
                    ToastUtil.showToast(PreResetPasswdActivity.this, "语音验证码已发送，请注意接听电话");
                    get_call_code.setTextColor(context.getResources().getColor(R.color.gray_time_text));
                    get_call_code.setClickable(false);

                }
            }
        }, String.class, params);
        addDefaultRequest(request);

    }


      /**
       * The phone checks repeat those of the code-request handlers. A valid number falls through
       * the empty branch to the code check.
       */
      private void nextStep() {
          final String phoneNumber = mPhoneNumEdit.getText().toString().trim();
          if (TextUtils.isEmpty(phoneNumber)) {
              ToastUtil.showToast(PreResetPasswdActivity.this, "请输入手机号码");
              return;
          }
          if (phoneNumber.length() == 11 && phoneNumber.substring(0, 1).equals("1")) {
          } else {
              ToastUtil.showToast(context, "请输入正确的手机号码");
              return;
          }
        final String randcode = mAuthCodeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(randcode)) {
            // Focus moves to the empty code field so the user can type into it directly.
            mAuthCodeEdit.requestFocus();
            ToastUtil.showToast(PreResetPasswdActivity.this, "请输入验证码");
            return;
        } else {
             verifyCode(phoneNumber, randcode);
        }
    }

    /**
     * Phone, userType "3", the typed code and the stored smsid go to the server together. Only a
     * result code of 1 counts as success.
     */
    private void verifyCode(final String phoneNumber, final String randcode) {
        HashMap<String, String> params = new HashMap<>();
        params.put("phone", phoneNumber);
        params.put("userType", "3");
        params.put("ranCode", randcode);
        params.put("smsid", smsid);
        StringJsonObjectRequest<Void> request = new StringJsonObjectRequest<>(
                PreResetPasswdActivity.this, Constants.VERIFYRESETPASSWORD,
                new Response.ErrorListener() {
                    @Override public void onErrorResponse(VolleyError error) {
                        // Network errors and rejected codes show the same auth-code error toast,
                        // so the user cannot tell them apart.
                        ToastUtil.showToast(PreResetPasswdActivity.this, R.string.auth_code_error);
                    }
                }, new StringJsonObjectRequest.Listener<Void>() {
            @Override public void onResponse(ObjectResult<Void> result) {
                if (result != null && result.getResultCode() == 1) {
                    Intent intent = new Intent(PreResetPasswdActivity.this,
                            ResetPasswdActivity.class);
                    intent.putExtra(SMSID, smsid);
                    intent.putExtra(PHONE, phoneNumber);
                    intent.putExtra(RANCODE, randcode);
                    // This activity is not finished here, so pressing back on the next screen
                    // returns to it with its state intact.
                    startActivity(intent);
                } else {
                    ToastUtil.showToast(PreResetPasswdActivity.this, R.string.auth_code_error);
                }
            }
        }, Void.class, params);
        addDefaultRequest(request);
    }
}
