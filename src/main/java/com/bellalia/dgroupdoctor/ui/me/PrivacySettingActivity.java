/*
 * Lets the doctor switch the doctorVerify privacy option and open the blacklist screen. The
 * settings object arrives in the "setting_data" extra, and initView copies its doctorVerify value
 * onto the switch before attaching the change listener. Each toggle by the user writes 1 or 2 into
 * settingInfoData and posts the whole settings object as form fields with Volley. A reply with
 * another result code, or one that cannot be parsed, flips the value and the switch back through
 * onUpdateFailed, which uses the reverting flag so the rollback does not send a second request.
 */
package com.bellalia.dgroupdoctor.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bellalia.common.BaseActivity;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.VolleyUtil;
import com.bellalia.common.widget.UISwitchButton;
import com.bellalia.dgroupdoctor.Constants;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.http.bean.SettingInfoData;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 隐私设置
 */
public class PrivacySettingActivity extends BaseActivity {
    private static final String TAG = PrivacySettingActivity.class.getSimpleName();
    @Nullable
    @Bind(R.id.title)
    TextView title;
    @Nullable
    @Bind(R.id.isverify)
    UISwitchButton isVerify;

    /**
     * Shared state read by the switch listener, getParamsMap and onUpdateFailed; while it is null,
     * toggling the switch sends nothing.
     */
    public SettingInfoData settingInfoData;
    /**
     * True only while onUpdateFailed sets the switch, so the listener ignores that change.
     */
    private boolean reverting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        ButterKnife.bind(this);
        // Null when the extra is absent; the switch then keeps its layout state.
        settingInfoData = (SettingInfoData) getIntent().getSerializableExtra("setting_data");// 之前设置的 设置信息
        initView();
    }

    private void initView() {
        title.setText("隐私设置");
        if (settingInfoData != null) {
            // A value of 0 leaves the switch in its layout state, 1 checks it and any other value
            // unchecks it.
            if (settingInfoData.getDoctorVerify() != 0) {
                if (settingInfoData.getDoctorVerify() == 1) {
                    isVerify.setChecked(true);
                } else {
                    isVerify.setChecked(false);
                }
            }
        }
        // Attached after the initial setChecked, so copying the stored value onto the switch does
        // not post an update.
        isVerify.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (settingInfoData == null || reverting) {
                    return;
                }
                // Checked is stored as 1 and unchecked as 2, matching the values read in initView.
                if (isChecked) {
                    settingInfoData.setDoctorVerify(1);
                } else {
                    settingInfoData.setDoctorVerify(2);
                }
                UpdateSettingInfo();
            }
        });
    }

    @Nullable
    @OnClick(R.id.back_btn)
    void onBackBtnClicked() {
        finish();
    }

    @Nullable
    @OnClick(R.id.privacySetActivity_blacklist)
    void onBlackListLayoutClicked(){
        Intent intent=new Intent(this,BlackListActivity.class);
        startActivity(intent);
    }

    /**
     * 修改设置信息
     */
    protected void UpdateSettingInfo() {
        RequestQueue queue = VolleyUtil.getQueue(PrivacySettingActivity.this);
        // Cancels any earlier request from this activity still in the queue (each is tagged with
        // the activity below), so quick toggles leave only the newest one in flight, and a
        // cancelled request delivers no callback.
        queue.cancelAll(PrivacySettingActivity.this);
        StringRequest req = new StringRequest(Request.Method.POST,
                Constants.UP_SETTING_INFO, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(TAG, "response:" + response);
                // A null body does nothing: no rollback and no message.
                if (response != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // resultCode is read as a string and parsed. A missing or non-numeric
                        // value ends in the catch blocks, which restore the switch and tell the user.
                        int resultCode = Integer.parseInt(jsonObject.getString("resultCode"));
                        if (resultCode == 1) {//上传成功
                            // On success, calls getSettingInfo on the SettingActivity instance
                            // when one is set.
                            if (SettingActivity.instance != null) {
                                SettingActivity.instance.getSettingInfo();
                            }
                        } else {
                            onUpdateFailed();
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        onUpdateFailed();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        onUpdateFailed();
                    }
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure only shows the error toast; settingInfoData and the switch
                // keep the new value.
                ToastUtil.showErrorNet(PrivacySettingActivity.this);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Read when Volley builds the body, so it sends settingInfoData as it is at that
                // moment.
                return getParamsMap(settingInfoData);
            }
        };
        // A 5 second timeout with zero retries and a multiplier of 1 gives a single attempt.
        req.setRetryPolicy(new DefaultRetryPolicy(5 * 1000, 0, 1f));
        req.setTag(this);
        queue.add(req);
    }

    private void onUpdateFailed() {
        // Example: the user turned the switch on, so 1 is stored; checked is true, the stored
        // value becomes 2 and the switch is set off.
        boolean checked = settingInfoData.getDoctorVerify() == 1;
        settingInfoData.setDoctorVerify(checked ? 2 : 1);
        // The flag is raised around setChecked so the listener returns early and does not post the
        // rolled-back value.
        reverting = true;
        isVerify.setChecked(!checked);
        reverting = false;
        ToastUtil.showToast(PrivacySettingActivity.this, "设置失败");
    }

    /**
     * Sends every setting, not only doctorVerify, each turned into text by string concatenation;
     * the access token and user id come from UserSp with "" as the default.
     */
    public Map<String, String> getParamsMap(SettingInfoData settingInfoData) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("access_token", UserSp.getInstance(context).getAccessToken(""));
        map.put("userId", UserSp.getInstance(context).getUserId(""));
        map.put("allowAtt", settingInfoData.getAllowAtt() + "");
        map.put("allowAtt", settingInfoData.getAllowAtt() + "");
        map.put("allowGreet", settingInfoData.getAllowGreet() + "");
        map.put("dispMsgDetail", settingInfoData.getDispMsgDetail() + "");
        map.put("doctorVerify", settingInfoData.getDoctorVerify() + "");
        map.put("friendsVerify", settingInfoData.getFriendsVerify() + "");
        map.put("ispushflag", settingInfoData.getIspushflag() + "");
        map.put("needAssistant", settingInfoData.getNeedAssistant() + "");
        map.put("patientVerify", settingInfoData.getPatientVerify() + "");
        return map;
    }
}
