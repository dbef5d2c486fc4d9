/*
 * Shows the treatment advice for a consultation order in a text box and, unless opened in read
 * mode, lets the user edit and submit it. openUI puts orderId, doctorId and the update flag into
 * the intent. onCreate reads them, builds the view (in read mode submit is hidden and the box
 * disabled), then fetches the current advice into the box. Submitting sends the trimmed text with
 * orderId and closes the screen on success. A failure shows the server message, or a network error
 * when there is no response.
 */
package com.bellalia.dgroupdoctor.ui.consultation;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.utils.ProgressDialogUtil;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.dgroupdoctor.Constants;
import com.bellalia.dgroupdoctor.R;

import java.util.HashMap;

public class ConsultSuggestActivity extends BaseActivity implements View.OnClickListener {

    protected Button backStepBtn;
    protected RelativeLayout listTop;
    protected TextView mainTitle;
    protected TextView tvSubmit;
    protected EditText etSuggest;

    /**
     * Read from the "update" intent extra (the advice is already written), false when absent.
     */
    private boolean readMode;
    private String orderId;
    private String doctorId;
    /**
     * Shown while submitting; both request callbacks dismiss it.
     */
    ProgressDialog dialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_consult_suggest);
        dialog = new ProgressDialog(this);
        initData();
        // initView has to come before updateSuggest, because the callback writes into etSuggest.
        initView();
        updateSuggest();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        hideSoft();
    }

    private void initData() {
        readMode = getIntent().getBooleanExtra("update", false);
        orderId = getIntent().getStringExtra("orderId");
        doctorId = getIntent().getStringExtra("doctorId");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_step_btn) {
            onBackPressed();
        } else if (v.getId() == R.id.tv_submit) {
            submitSuggest();
        }
    }

    private void updateSuggest() {
        HashMap<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        QuiclyHttpUtils.request(Constants.GET_TREATADVISE,
                params, BaseResponse.class, new QuiclyHttpUtils.Callback<BaseResponse>() {
                    @Override
                    public void call(boolean success, BaseResponse result, String jsonStr) {
                        ProgressDialogUtil.dismiss(dialog);
                        if (success) {
                            // The advice text is taken from the response's resultMsg.
                            etSuggest.setText(result.getResultMsg());
                        } else {
                            ToastUtil.showToast(getBaseContext(), result == null ? "网络错误" : result.getResultMsg());
                        }
                        // Focus and the forced keyboard are requested whether the fetch succeeded
                        // or failed.
                        etSuggest.requestFocus();
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(etSuggest, InputMethodManager.SHOW_FORCED);
                    }
                });
    }

    void hideSoft() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        //获取InputMethodManager，隐藏软键盘
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void submitSuggest() {
        ProgressDialogUtil.show(dialog);
        hideSoft();
        HashMap<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        // The text is trimmed, and an empty box is sent as an empty string with no check.
        params.put("treatAdvise", etSuggest.getText().toString().trim());
        QuiclyHttpUtils.request(Constants.COMMIT_TREATADVISE,
                params, BaseResponse.class, new QuiclyHttpUtils.Callback<BaseResponse>() {
                    @Override
                    public void call(boolean success, BaseResponse result, String jsonStr) {
                        ProgressDialogUtil.dismiss(dialog);
                        if (success) {
                            finish();
                        } else {
                            ToastUtil.showToast(getBaseContext(),  result == null ? "网络错误" : result.getResultMsg());
                        }
                    }
                });

    }

    private void initView() {
        backStepBtn = (Button) findViewById(R.id.back_step_btn);
        backStepBtn.setOnClickListener(this);
        mainTitle = (TextView) findViewById(R.id.main_title);
        tvSubmit = (TextView) findViewById(R.id.tv_submit);
        tvSubmit.setOnClickListener(this);
        listTop = (RelativeLayout) findViewById(R.id.list_top);
        etSuggest = (EditText) findViewById(R.id.et_suggest);
        // In read mode the advice can only be viewed: no submit button and no editing.
        if (readMode) {
            tvSubmit.setVisibility(View.GONE);
            etSuggest.setEnabled(false);
        }
    }

    /**
     * Starts this screen for an order; passing update as true opens it in read mode.
     */
    public static void openUI(Activity activity, String orderId, String doctorId, boolean update) {
        Intent intent = new Intent(activity, ConsultSuggestActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("doctorId", doctorId);
        intent.putExtra("update", update);
        activity.startActivity(intent);
    }

}
