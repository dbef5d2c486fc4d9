/*
 * Shows the doctor's QR card: name, hospital, department and title from the User passed in the
 * intent, plus an avatar and a QR code image. The QR image is first drawn from a URL cached in
 * UserSp. A POST request then fetches a new URL, caches it and draws it again. Both draws go
 * through handler, which loads whatever qrcodeUrl holds when the message is handled.
 */
package com.bellalia.dgroupdoctor.ui.account;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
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
import com.bellalia.common.BaseActivity;
import com.bellalia.common.toolbox.DCommonRequest;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.VolleyUtil;
import com.bellalia.dgroupdoctor.Constants;
import com.bellalia.dgroupdoctor.DApplication;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.entity.Doctor;
import com.bellalia.dgroupdoctor.entity.User;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyQRActivity extends BaseActivity implements View.OnClickListener{

    private static final String TAG = MyQRActivity.class.getSimpleName();
    User user = null;
    /**
     * Starts empty, holds the cached URL after onCreate, and then the server URL once a successful
     * reply arrives.
     */
    String qrcodeUrl = "";

    @Nullable
    @Bind(R.id.qr_hospital)
    TextView mHospital;

    @Nullable
    @Bind(R.id.qr_name)
    TextView mName;

    @Nullable
    @Bind(R.id.qr_occupation)
    TextView mOccupation;

    @Nullable
    @Bind(R.id.qr_QR_code)
    ImageView qrCode_img;

    @Nullable
    @Bind(R.id.qr_avatar)
    ImageView avatar_img;

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message contents are ignored; an empty URL skips loading, so the image view keeps
            // its current content.
            if (!TextUtils.isEmpty(qrcodeUrl)) {
                ImageLoader.getInstance().displayImage(qrcodeUrl, qrCode_img);
            }
        };
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_qr_code);
        ButterKnife.bind(this);
        // The User extra may be absent, in which case initView fills only the avatar.
        user = (User) getIntent().getSerializableExtra("user");
        qrcodeUrl = UserSp.getInstance(context).getQr_url("");
        // The cached QR is queued for display before the network request, so a returning user sees
        // it without waiting.
        if (!TextUtils.isEmpty(qrcodeUrl)) {
            handler.sendEmptyMessage(1);
        }
        getQRCodeData();
        initView();
    }

    private void initView() {
        if (user != null) {
            mName.setText(user.getName());
            Doctor doctor = user.getDoctor();
            String hospital = null;
            String occupation = null;
            String departments = null;
            // Without a Doctor object, the same three values come from the User itself.
            if (doctor == null) {
                hospital = user.getHospital();
                occupation = user.getDepartments();
                departments = user.getTitle();
            } else {
                hospital = doctor.getHospital();
                occupation = doctor.getDepartments();
                departments = doctor.getTitle();
            }
            // Empty values are replaced by prompt text; with both department and title empty, the
            // second line shows the two prompts joined by " - ".
            if (TextUtils.isEmpty(hospital)) {
                hospital = "请填写医院";
            }
            if (TextUtils.isEmpty(occupation)) {
                occupation = "请填写科室";
            }
            if (TextUtils.isEmpty(departments)) {
                departments = "请填写职称";
            }
            mHospital.setText(hospital);
            mOccupation.setText(occupation+" - "+departments);
        }
        // The avatar URL comes from UserSp, not from the intent's User, and is loaded even when no
        // User was passed.
        String url = UserSp.getInstance(DApplication.getUniqueInstance()).getUser_Avatar("");
        if (!TextUtils.isEmpty(url)) {
            ImageLoader.getInstance().displayImage(url, avatar_img);
        }
    }

    /**
     * 获取二维码
     */
    private void getQRCodeData() {
        RequestQueue queue = VolleyUtil.getQueue(this);
        DCommonRequest request = new DCommonRequest(this, Request.Method.POST, Constants.GET_QRCODE, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                    // Only resultCode 1 updates the URL; other codes change nothing, and a
                    // malformed body is only logged.
                    if (1 == obj.getInt("resultCode")) {
                        JSONObject data = obj.getJSONObject("data");
                        qrcodeUrl = data.getString("url");
                        UserSp.getInstance(context).setQr_url(qrcodeUrl);
                        handler.sendEmptyMessage(1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.showToast(MyQRActivity.this, "网络异常");
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                // The user id falls back to "0" and the token to an empty string when not stored;
                // userType is sent as "3".
                map.put("userId", UserSp.getInstance(MyQRActivity.this).getUserId("0"));
                map.put("access_token", UserSp.getInstance(DApplication.getInstance()).getAccessToken(""));
                map.put("userType", "3");
                return map;
            }
        };
        // A 10000 ms timeout with zero retries and no backoff, so one slow reply goes straight to
        // the error toast.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 0.0F));
        // Tagging with the activity lets the queue cancel this request by tag.
        request.setTag(this);
        queue.add(request);
    }

    @Override
    public void onClick(View view) {
    }

    @Nullable
    @OnClick(R.id.back_step_btn)
    void onBackBtnClicked() {
        finish();
    }

}
