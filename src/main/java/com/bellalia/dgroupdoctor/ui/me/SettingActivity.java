/*
 * Settings screen for the signed-in user: on creation it binds its views, publishes itself through
 * a static reference, shows the stored phone number masked and posts a request for the user's
 * settings. The parsed settings are kept in a field and passed to the privacy and notification
 * screens when their rows are tapped, so those screens get null until the request has succeeded.
 * The other click handlers open the dialer, quick replies, about, password and phone-change
 * screens, or log out unless a video chat is running.
 */
package com.bellalia.dgroupdoctor.ui.me;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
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
import com.bellalia.agoravideo.AgoraVChatManager;
import com.bellalia.common.BaseActivity;
import com.bellalia.common.json.GJson;
import com.bellalia.common.toolbox.DCommonRequest;
import com.bellalia.common.utils.Logger;
import com.bellalia.common.utils.Observer;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.VolleyUtil;
import com.bellalia.dgroupdoctor.Constants;
import com.bellalia.dgroupdoctor.ConstantsApp;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.entity.ObserverUserTagBean;
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.bellalia.dgroupdoctor.http.bean.SettingInfoBean;
import com.bellalia.dgroupdoctor.http.bean.SettingInfoData;
import com.bellalia.imsdk.activities.FastReplyUI;
import com.bellalia.imsdk.utils.PushUtils;
import com.bellalia.projectshare.ui.AboutUI;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述：设置页面
 */
public class SettingActivity extends BaseActivity implements Observer {
    private static final String TAG = SettingActivity.class.getSimpleName();

    private String access;

    /**
     * Set in onCreate and cleared in onDestroy only while it still points to the same activity, so
     * other code can reach the live settings screen or see null.
     */
    public static SettingActivity instance;
    public static final String SETTING_DATA = "setting_data";

    @Nullable
    @Bind(R.id.title)
    TextView title;
    
    @Nullable
    @Bind(R.id.service_tel_num)
    TextView servTelNum;

    /**
     * Null until getSettingInfo gets a response with resultCode 1 and non-null data; a failed or
     * rejected request leaves the previous value in place.
     */
    private SettingInfoData setingData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);

        instance = this;

        title.setText("设置");

        setPhoneNumber();

        getSettingInfo();

    }

    private void setPhoneNumber(){
        TextView tv_phone = (TextView) getViewById(R.id.tv_phone);
        String phone = UserSp.getInstance(context).getTelephone("");
        // Only an 11-character number is masked and shown; otherwise tv_phone keeps its layout
        // text. For example 12345678901 becomes 123 + **** + 8901, keeping characters 0 to 2 and 7
        // to 10.
        if (!TextUtils.isEmpty(phone) && phone.length() == 11){
            String phone_start = phone.substring(0, 3);
            String phone_end = phone.substring(7, 11);
            tv_phone.setText(phone_start+"****"+phone_end);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        access = UserSp.getInstance(context).getAccessToken("");
    }


    public void getSettingInfo() {
        RequestQueue queue = VolleyUtil.getQueue(this);
        // Requests tagged with this activity are cancelled before a new one is queued with the
        // same tag below, so a repeated call drops an earlier request that is still pending.
        queue.cancelAll(this);
        DCommonRequest get = new DCommonRequest(this, Request.Method.POST, Constants.GET_SETTING_INFO, new Response.Listener<String>() {

            @Override
            public void onResponse(String response1) {
                Logger.e(TAG, "response:" + response1);
                if (null != response1) {
                    SettingInfoBean response =GJson.parseObject(response1, SettingInfoBean.class);
                    // Only resultCode 1 with data stores the settings; any other reply is ignored
                    // without a message to the user.
                    if(response.resultCode == 1 && response.data != null){
                        setingData = response.data;
                    }

                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {
            	ToastUtil.showErrorNet(SettingActivity.this);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("access_token", UserSp.getInstance(context).getAccessToken(""));
                params.put("userId", UserSp.getInstance(context).getUserId(""));
                return params;
            }
        };
        // A 10-second timeout, zero retries and no backoff: a slow server produces a single error
        // callback and the network-error toast.
        get.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 0,
                0.0f));
        get.setTag(this);
        queue.add(get);
    }


    @Override
    public void onEvent(Object o, int what, int arg1, int arg2, Object obj) {
        // obj must be an ObserverUserTagBean or null, otherwise the cast throws
        // ClassCastException.
        ObserverUserTagBean userTagBean = (ObserverUserTagBean) obj;
    }




    @Override
    protected void onDestroy() {
        // The check keeps a newer SettingActivity, created before this one is destroyed, from
        // losing its static reference.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }


    @Nullable
    @OnClick({R.id.back_btn})
    void onBackBtnClicked() {
        finish();
    }

    /*** @desc 客服电话 */
    @Nullable
    @OnClick(R.id.setActivity_service_tel)
    void onClickServiceTel() {
        String number = servTelNum.getText().toString();
        if (!TextUtils.isEmpty(number)) {
            // ACTION_DIAL opens the dialer with the number filled in and leaves placing the call
            // to the user; an empty servTelNum text opens nothing.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
            startActivity(intent);
        }
    }

    /**
     * 快捷回复设置
     */
    @Nullable
    @OnClick(R.id.fast_reply)
    void OnClick_fast_reply() {
        Intent intent=new Intent(this,FastReplyUI.class);
        intent.putExtra("from", "setting");
        startActivity(intent);
    }

    /**
     *  关于
     */
    @Nullable
    @OnClick(R.id.setActivity_about)
    void onClick_setActivity_about() {
        AboutUI.openUI(context);
    }

    /** 隐私设置 */
    @Nullable
    @OnClick(R.id.setActivity_privacy)
    void onPrivacyBtnClicked() {
        Intent intent = new Intent(SettingActivity.this, PrivacySettingActivity.class);
        // setingData may still be null here if the settings request has not succeeded, in which
        // case the extra is null.
        intent.putExtra(SETTING_DATA, setingData);
        startActivity(intent);
    }

    /** 新消息通知 */
    @Nullable
    @OnClick({R.id.setActivity_notification})
    void onNotificationBtnClicked() {
        Intent intent = new Intent(SettingActivity.this, NotificSettingActivity.class);
        intent.putExtra(SETTING_DATA, setingData);
        startActivity(intent);
    }



    /**
     * 注销登录
     */
    @Nullable
    @OnClick({R.id.setActivity_logout})
    void onLogoutBtnClicked() {
        // Logging out is refused while the video-chat manager reports an active chat; the user
        // only sees a toast.
        if (AgoraVChatManager.getInstance().isInChat) {
            ToastUtil.showToast(context, "正在视频中");
        }else {
            // The push registration id is read and its device removed before the server logout
            // request and the local logout in ConstantsApp.
            PushUtils.removeDevice(UserSp.getInstance(getApplicationContext()).getRegId(""));
            HttpCommClient.getInstance().logOut(SettingActivity.this,new Handler(), 1000);
            logout();
        }
    }

    private void logout() {
        ConstantsApp.LoginOutApp(context);
    }


    /*修改密码界面*/
    @Nullable
    @OnClick({R.id.setActivity_password_modify})
    void onModifyPwdLayoutClicked() {
        Intent intent = new Intent(context, ModifyPasswordActivity.class);
        startActivity(intent);
    }

    /*修改手机号*/
    @Nullable
    @OnClick({R.id.phone_modify})
    void onPhoneModifyClicked() {
        Intent intent = new Intent(context, ModifyPhoneNumberActivity.class);
        startActivity(intent);
    }

}
