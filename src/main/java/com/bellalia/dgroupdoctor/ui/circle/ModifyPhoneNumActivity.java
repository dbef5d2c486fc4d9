/*
 * Edits a contact phone number for a group. init pre-fills the edit box with the number passed in
 * the intent. Save compares the edited text with that number and sends a POST to the update
 * endpoint only when the text is non-empty and different; otherwise the screen just closes. The
 * request sends the access token, the group id, the doctor id and the new number. The screen also
 * closes after a success, a server error message, a parse failure or a network error.
 */
package com.bellalia.dgroupdoctor.ui.circle;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bellalia.common.BaseActivity;
import com.bellalia.common.utils.Logger;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.VolleyUtil;
import com.bellalia.dgroupdoctor.Constants;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.utils.volley.ArrayResult;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改手机号码
 *
 */
public class ModifyPhoneNumActivity extends BaseActivity implements
        View.OnClickListener {
    private static final String TAG = ModifyPhoneNumActivity.class.getSimpleName();
    @Nullable
    @Bind(R.id.back_step_btn)
    Button btn_back;
    @Nullable
    @Bind(R.id.btn_save)
    Button btn_save;
    @Nullable
    @Bind(R.id.request_edit)
    EditText request_edit;
    //原来的手机号
    private String phoneNum;
    //新的手机号
    private String newPhoneNum;
    /**
     * Read from the "groupId" intent extra and sent as the "groupId" request parameter.
     */
    private String groupId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modify_phone_number);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        phoneNum = getIntent().getStringExtra("phoneNum");
        groupId = getIntent().getStringExtra("groupId");
        // Skipped when no number was passed; otherwise setSelection(length) puts the cursor after
        // the last digit.
        if (!TextUtils.isEmpty(phoneNum)) {
            request_edit.setText(phoneNum);
            request_edit.setSelection(phoneNum.length());
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Nullable
    @OnClick(R.id.back_step_btn) void onBackStepBtnClicked(){
        finish();
    }

    @Nullable
    @OnClick(R.id.btn_save) void onSaveBtnClicked(){
        modify();
    }

    private void modify() {
        // For example, if the input equals the original "phoneNum" extra, or is empty, no request
        // is made and the screen simply closes.
        newPhoneNum = request_edit.getText().toString();
        if (!TextUtils.isEmpty(newPhoneNum) && !newPhoneNum.equals(phoneNum)) {
            modifyPhoneNum();
        } else
            finish();
    }

    public void modifyPhoneNum() {
        RequestQueue queue = VolleyUtil.getQueue(this);
        // Any earlier request tagged with this activity (the tag is set below) is cancelled, so
        // repeated save taps leave at most one update pending.
        queue.cancelAll(this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                Constants.UPDATECONTACTWAY, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Logger.v("updateContactWay", s);
                getResponse(s);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ToastUtil.showErrorNet(context);
                finish();
            }
        }) {
            // Volley calls this when it builds the POST body, so the parameter values are read at
            // send time; newPhoneNum has already been set by modify().
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> maps = new HashMap<String, String>();
                maps.put("access_token",
                        UserSp.getInstance(getApplicationContext()).getAccessToken(
                                ""));
                maps.put("groupId", groupId);
                maps.put("doctorId", UserSp.getInstance(context).getUserId(""));
                maps.put("contactWay", newPhoneNum);
                return maps;
            }
        };
        // 5000 ms timeout, 0 retries, backoff multiplier 1.0: a slow server produces a single
        // error callback instead of a repeated POST.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 1.0f));
        stringRequest.setTag(this);
        queue.add(stringRequest);
    }

    public void getResponse(String json) {
        ArrayResult<Void> mResult = new ArrayResult<>();
        try {
            JSONObject object = JSON.parseObject(json);
            mResult.setResultCode(object.getIntValue("resultCode"));
            mResult.setResultMsg(object.getString("resultMsg"));
            // Only resultCode 1 counts as success; any other code shows the server's resultMsg as
            // a toast.
            if (mResult.getResultCode() == 1) {
                object.getString("data");
            } else {
                ToastUtil.showToast(context, mResult.getResultMsg());
            }
        } catch (Exception e) {
            // A malformed body, such as a non-JSON error page, ends up here and is reported as a
            // network error.
            e.printStackTrace();
            ToastUtil.showErrorNet(context);
        } finally {
            // Runs on every path through the try, so every response closes the screen, whatever
            // the result.
            finish();
        }
    }
}
