/*
 * Shows and edits the notification settings: receiving push, showing message detail, and the
 * reminder sound. onCreate binds the views, reads a SettingInfoData from the "setting_data" extra
 * and asks PushUtils for the current push state; initView then fills the detail switch, registers
 * the switch listeners and requests the reminder sound from the server. Each switch toggle writes
 * into settingInfoData, and UpdateSettingInfo posts the whole object; on resultCode 1 it asks
 * SettingActivity.instance to reload. The sound row opens NotificSettingDiyActivity with the
 * current label and shows the label it returns.
 */
package com.bellalia.dgroupdoctor.ui.me;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bellalia.common.BaseActivity;
import com.bellalia.common.toolbox.DCommonRequest;
import com.bellalia.common.utils.Logger;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.VolleyUtil;
import com.bellalia.common.widget.UISwitchButton;
import com.bellalia.dgroupdoctor.Constants;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.entity.User;
import com.bellalia.dgroupdoctor.http.bean.SettingInfoData;
import com.bellalia.dgroupdoctor.utils.volley.ObjectResult;
import com.bellalia.imsdk.utils.PushUtils;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificSettingActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    private static final String TAG = NotificSettingActivity.class.getSimpleName();
    /**
     * 是否接收消息推送
     */
    @Nullable
    @Bind(R.id.ispush)
    UISwitchButton isPush;
    /**
     * 是否显示消息详情
     */
    @Nullable
    @Bind(R.id.disp_msg_detail)
    UISwitchButton dispMsg;

    @Nullable
    @Bind(R.id.title)
    TextView title;

    @Nullable
    @Bind(R.id.diy_notification_layout)
    RelativeLayout diy_notification_layout;
    @Nullable
    @Bind(R.id.diy_notification)
    TextView diy_notification;

    /**
     * Display label of the reminder sound, such as 提示音2. getGetRemindResponse or
     * NotificSettingDiyActivity sets it, and it is handed back to that activity as the "sound"
     * extra.
     */
    public String sound;
    /**
     * Settings passed in by the caller. If the extra is missing this stays null, and then
     * onCheckedChanged sends nothing.
     */
    public SettingInfoData settingInfoData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        ButterKnife.bind(this);
        settingInfoData = (SettingInfoData) getIntent().getSerializableExtra("setting_data");
        // initView registers the change listener right after this call. A result that arrives
        // after that point detaches the listener while it sets the switch, so it posts no update.
        PushUtils.getPushSetting(new PushUtils.OnGetPushSettingListener() {
            @Override
            public void onResult(PushUtils.PushSettingBean pushSettings) {
                // A null result leaves the push switch at its layout default, and onError does
                // nothing, so the switch also stays unchanged on failure.
                if (pushSettings != null) {//是否接收推送消息
                    isPush.setOnCheckedChangeListener(null);
                    if (pushSettings.receivePush) {
                        isPush.setChecked(true);
                    } else {//拒绝接收推送消息
                        isPush.setChecked(false);
                    }
                    isPush.setOnCheckedChangeListener(NotificSettingActivity.this);
                }
            }

            @Override
            public void onError() {

            }
        });
        initView();
    }

    private void initView() {
        title.setText("通知");
        if (settingInfoData != null) {
            Logger.d("yehj", "settingInfoData != null");
            // dispMsgDetail uses 1 for shown and 2 for hidden. A value of 0 leaves the switch as
            // the layout set it; for example, 2 unchecks it.
            if (settingInfoData.getDispMsgDetail() != 0) {
                if (settingInfoData.getDispMsgDetail() == 1) {
                    dispMsg.setChecked(true);
                } else {
                    dispMsg.setChecked(false);
                }
            }
        }
        // The listeners are registered only after the initial setChecked, so filling in the detail
        // switch does not call onCheckedChanged and post an update.
        isPush.setOnCheckedChangeListener(this);
        dispMsg.setOnCheckedChangeListener(this);
        getRemindVoice();
    }

    @Nullable
    @OnClick(R.id.back_btn)
    void onBackBtnClicked() {
        finish();
    }

    @Nullable
    @OnClick(R.id.diy_notification_layout)
    void onDiyNotificationClicked() {
        Intent intent = new Intent(this, NotificSettingDiyActivity.class);
        intent.putExtra("sound", sound);
        // onActivityResult does not check request code 0; only the result code decides what
        // happens.
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled, so a cancelled pick keeps the previous label. An empty
        // returned sound clears the field but leaves the shown text unchanged.
        switch (resultCode) {
            case Activity.RESULT_OK:
                sound = data.getStringExtra("sound");
                if (!TextUtils.isEmpty(sound)) {
                    diy_notification.setText(sound);
                }
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Without settingInfoData there is nothing to post. The toggle then only moves the switch,
        // and the push switch does not call PushUtils either.
        if (settingInfoData == null) {
            return;
        }
        int id = buttonView.getId();
        switch (id) {
            case R.id.ispush:
                // PushUtils changes the push state with a listener that ignores the response.
                // ispushflag stores 1 for on and 2 for off, the same 1/2 scheme that dispMsgDetail
                // uses.
                if (isChecked) {
                    PushUtils.setPushSetting(true, VolleyUtil.getEmptyListener(), null);
                    settingInfoData.setIspushflag(1);
                } else {
                    PushUtils.setPushSetting(false, VolleyUtil.getEmptyListener(), null);
                    settingInfoData.setIspushflag(2);
                }
                UpdateSettingInfo();
                break;
            case R.id.disp_msg_detail:
                if (isChecked) {
                    settingInfoData.setDispMsgDetail(1);
                }else {
                    settingInfoData.setDispMsgDetail(2);
                }
                UpdateSettingInfo();
                break;
        }
    }

    protected void UpdateSettingInfo() {
        RequestQueue queue = VolleyUtil.getQueue(this);
        // Cancels every request tagged with this activity. The getRemindVoice request uses its
        // own tag and is not affected.
        queue.cancelAll(this);
        // Volley calls getParams when it sends the request, so the posted fields reflect
        // settingInfoData at that moment. After an earlier pending update is cancelled, the latest
        // toggle state is still sent.
        DCommonRequest request = new DCommonRequest(this,
                Request.Method.POST, Constants.UP_SETTING_INFO,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Logger.e(TAG, "response:" + response);
                        if (response != null) {
                            try {
                                JSONObject jobj = new JSONObject(response);
                                // resultCode arrives as a string and is parsed. A value of 1
                                // refreshes the settings screen if it is open. A non-numeric code
                                // or malformed JSON is printed and otherwise ignored.
                                if (Integer.parseInt(jobj.getString("resultCode")) ==1&&SettingActivity.instance!=null) {
                                    SettingActivity.instance.getSettingInfo();
                                }
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.showErrorNet(NotificSettingActivity.this);
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return getParamsMap(settingInfoData);
            }
        };
        // 10 second timeout, no retries and no backoff multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 0, 0f));
        request.setTag(this);
        queue.add(request);
    }

    /**
     * Each settings value becomes a form field through string concatenation, so an int 2 is sent
     * as "2". The token and user id are read from UserSp.
     */
    public Map<String, String> getParamsMap(SettingInfoData settingInfoData) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("access_token", UserSp.getInstance(context).getAccessToken(""));
        params.put("userId", UserSp.getInstance(context).getUserId(""));
        params.put("allowAtt", "" + settingInfoData.getAllowAtt());
        params.put("allowAtt", "" + settingInfoData.getAllowAtt());
        params.put("allowGreet", "" + settingInfoData.getAllowGreet());
        params.put("dispMsgDetail", "" + settingInfoData.getDispMsgDetail());
        params.put("doctorVerify", "" + settingInfoData.getDoctorVerify());
        params.put("friendsVerify", "" + settingInfoData.getFriendsVerify());
        params.put("ispushflag", "" + settingInfoData.getIspushflag());
        params.put("needAssistant", "" + settingInfoData.getNeedAssistant());
        params.put("patientVerify", "" + settingInfoData.getPatientVerify());
        return params;
    }

    public void getRemindVoice() {
        String reqTag = "getRemindVoice";
        // Drops any earlier reminder-sound request still queued, so when calls overlap only the
        // latest one delivers a response.
        RequestQueue queue = VolleyUtil.getQueue(context);
        queue.cancelAll(reqTag);

        DCommonRequest request = new DCommonRequest(context,
                Request.Method.POST, Constants.GETREMINDVOICE,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Logger.v("getRemindVoice", response);
                        getGetRemindResponse(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.showErrorNet(context);
            }
        }) {
            @Override
            protected Map<String, String> getParams()
                    throws AuthFailureError {
                // The only field posted is the access token.
                Map<String, String> params = new HashMap<String, String>();
                params.put("access_token",
                        UserSp.getInstance(context).getAccessToken(""));
                return params;
            }
        };
        /* 设置超时10秒，不重试 */
        request.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 0, 0f));
        // Tagged with reqTag, so UpdateSettingInfo's cancelAll(this) leaves this request alone.
        request.setTag(reqTag);
        queue.add(request);
    }

    /**
     * 填充视图
     */
    public void getGetRemindResponse(String response) {
        ObjectResult<String> result = new ObjectResult<String>();
        try {
            com.alibaba.fastjson.JSONObject json = JSON.parseObject(response);
            result.setResultCode(json.getIntValue("resultCode"));
            result.setResultMsg(json.getString("resultMsg"));
            // Any resultCode other than 1 shows the server's resultMsg as a toast and leaves the
            // label unchanged.
            if (result.getResultCode() == 1) {
                String data = json.getString("data");
                Gson gson = new Gson();
                User up = new User();
                // data holds a JSON user object; only its userConfig's remindVoice is read.
                up = gson.fromJson(data, up.getClass());
                if (up != null) {
                    if (up.getUserConfig() != null) {
                        String remindVoice = up.getUserConfig().getRemindVoice();
                        // Maps a file name to its label; for example, "sound_bell03.mp3" becomes
                        // 提示音3. An unknown or missing name leaves sound as it was.
                        if ("sound_bell01.mp3".equals(remindVoice)) {
                            sound = "提示音1";
                        } else if ("sound_bell02.mp3".equals(remindVoice)) {
                            sound = "提示音2";
                        } else if ("sound_bell03.mp3".equals(remindVoice)) {
                            sound = "提示音3";
                        }
                    }
                }
                // When no label has been set, the stored notification sound is reset to the
                // sound_bell01 raw resource id, written as a decimal string. It is then read back
                // and matched against the three resource ids to choose the label.
                if (TextUtils.isEmpty(sound)) {
                    UserSp.getInstance(context).setNotification_Sound("" + R.raw.sound_bell01);
                    String notice = UserSp.getInstance(context).getNotification_Sound("");
                    if (notice.equals("" + R.raw.sound_bell01)) {
                        sound = "提示音1";
                    } else if (notice.equals("" + R.raw.sound_bell02)) {
                        sound = "提示音2";
                    } else if (notice.equals("" + R.raw.sound_bell03)) {
                        sound = "提示音3";
                    }
                }
                diy_notification.setText(sound);
            } else {
                ToastUtil.showToast(context, result.getResultMsg());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
