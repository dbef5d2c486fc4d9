/*
 * Shows the profile of a user passed in through openUI and lets the logged-in user send that user
 * a friend request. onCreate binds the views, reads the user from the intent extra and fills the
 * screen. User type 1 shows phone, sex, age and area, while type 3 shows the doctor's title,
 * department, hospital, introduction and skill. A local friend lookup sets up the button: an
 * existing friend relabels it "发送消息", and viewing oneself hides it. Tapping the button while it
 * keeps another label posts an apply-add request; a successful reply is stored as a Friend,
 * observers are notified, and the screen closes.
 */
package com.bellalia.im.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.bellalia.common.utils.StringUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.VolleyUtil;
import com.bellalia.dgroupdoctor.Constants;
import com.bellalia.dgroupdoctor.DApplication;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.entity.Doctor;
import com.bellalia.dgroupdoctor.entity.User;
import com.bellalia.dgroupdoctor.utils.volley.ArrayResult;
import com.bellalia.dgroupdoctor.utils.volley.ObjectResult;
import com.bellalia.im.db.FriendDao;
import com.bellalia.im.db.dao.SessionMessageDBDao;
import com.bellalia.im.entity.Friend;
import com.bellalia.im.model.ObserverManager;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

public class AddFriendActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = AddFriendActivity.class.getSimpleName();

    /**
     * Intent extra key under which openUI stores the Serializable User and initData reads it back.
     */
    public static final String key_bean = "user";

    /**
     * Starts as an empty Friend, but initView replaces it with the database lookup, which can be
     * null; createGroup's parameters read its user type.
     */
    private Friend friend = new Friend();


    /**
     * The user whose profile is shown; null when the extra is missing, in which case initView
     * fills nothing.
     */
    private User scanUser;
    protected ProgressDialog mProgressDialog;

    @Nullable
    @Bind(R.id.back_step_btn)
    Button btn_back;
    @Nullable
    @Bind(R.id.add_to_data_btn)
    Button send_to_data_button;
    @Nullable
    @Bind(R.id.friend_add_data_name)
    TextView friend_add_data_name;
    @Nullable
    @Bind(R.id.friend_add_data_avatar)
    ImageView friend_add_data_avatar;
    @Nullable
    @Bind(R.id.friend_add_data_position)
    TextView friend_add_data_position;
    @Nullable
    @Bind(R.id.friend_add_data_hospital)
    TextView friend_add_data_hospital;
    @Nullable
    @Bind(R.id.friend_add_data_introduce)
    TextView friend_add_data_introduce;
    @Nullable
    @Bind(R.id.friend_add_data_goodat)
    TextView friend_add_data_goodat;
    @Nullable
    @Bind(R.id.friend_add_data_area)
    TextView friend_add_data_area;
    @Nullable
    @Bind(R.id.friend_add_data_introduce_layout)
    RelativeLayout friend_add_data_introduce_layout;
    @Nullable
    @Bind(R.id.friend_add_data_goodat_layout)
    RelativeLayout friend_add_data_goodat_layout;
    @Nullable
    @Bind(R.id.friend_add_data_area_layout)
    RelativeLayout friend_add_data_area_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind finds the fields' views in it, and both
        // must precede initView, which writes to those views.
        setContentView(R.layout.im_activity_add_friend);
        ButterKnife.bind(this);
        initData();
        initView(scanUser);
    }

    public static void openUI(Context context, User user) {
        Intent intent = new Intent(context, AddFriendActivity.class);
        // Android requires NEW_TASK when the starting context is not an Activity, so callers may
        // pass a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(key_bean, user);
        context.startActivity(intent);
    }


    private void initData() {
        scanUser = new User();
        scanUser = (User) getIntent().getSerializableExtra(key_bean);
    }

    private void initView(User user) {

        if (user != null) {
            String name = user.getName();
            friend_add_data_name.setText(name);
            // Type 1 reuses the position and hospital rows: the phone goes in the position line
            // and sex with age in the hospital line, so sex 2 and age 30 show "女,30". An unknown
            // sex code keeps "保密", and the introduction and skill rows are hidden.
            if (user.getUserType() == 1) {
                String sexString = "保密";
                int sex = user.getSex();
                if (sex == 1) {
                    sexString = "男";
                } else if (sex == 2) {
                    sexString = "女";
                }
                int age = user.getAge();
                String tel = user.getTelephone();
                friend_add_data_position.setText(tel);
                friend_add_data_hospital.setText(sexString + "," + age);
                String area = user.getArea();
                friend_add_data_area.setText(area);
                friend_add_data_introduce_layout.setVisibility(View.GONE);
                friend_add_data_goodat_layout.setVisibility(View.GONE);
            } else if (user.getUserType() == 3) {//医生
                Doctor doctor = user.getDoctor();
                if (doctor != null) {
                    String position = doctor.getTitle();
                    String hospital = doctor.getHospital();
                    String departments = doctor.getDepartments();
                    friend_add_data_position.setText(position + "-" + departments);
                    friend_add_data_hospital.setText(hospital);
                    String introduce = doctor.getIntroduction();
                    friend_add_data_introduce.setText(introduce);
                    String goodat = doctor.getSkill();
                    friend_add_data_goodat.setText(goodat);
                }
                friend_add_data_area_layout.setVisibility(View.GONE);
            }
            String userId = user.getUserId();
            String headPicFileName = user.getHeadPicFileName();
            // The avatar URL is built from the id and file name; an empty result falls back to a
            // bundled launcher icon.
            String avatarUrl = StringUtils.getAvatarUrl(userId, headPicFileName);
            if (!TextUtils.isEmpty(avatarUrl)) {
                ImageLoader.getInstance().displayImage(avatarUrl, friend_add_data_avatar);
            } else {
                friend_add_data_avatar.setImageResource(com.bellalia.imsdk.R.drawable.ic_launcher);
            }

            // Looks up the pair of logged-in user and shown user in the local friend table; a
            // non-null result means they are already friends.
            friend = FriendDao.getInstance().getFriend(DApplication.getUniqueInstance().mLoginUser.getUserId(), userId);
            if (friend != null) {
                // The label doubles as state: onSendToDataBtnClicked compares against this exact
                // text to decide whether to send a request.
                send_to_data_button.setText("发送消息");
            }
            if (userId.equals(DApplication.getUniqueInstance().mLoginUser.getUserId())) {
                // INVISIBLE rather than GONE keeps the button's space in the layout when viewing
                // one's own profile.
                send_to_data_button.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Nullable
    @OnClick(R.id.back_step_btn)
    void onBackStepBtnClicked() {
        finish();
    }

    @Nullable
    @OnClick(R.id.add_to_data_btn)
    void onSendToDataBtnClicked() {
        // Only a button whose label differs from "发送消息" sends a request; once relabelled, taps do
        // nothing.
        if (!send_to_data_button.getText().equals("发送消息")) {
            addDoctor();
        }
    }

    /**
     * Posts a create-group request for the given user id and shows mDialog until either listener
     * dismisses it; a null id does nothing.
     */
    public void createGroup(final String uniqueId) {
        if (uniqueId != null) {
            mDialog.show();
            String tag = "createGroup";
            RequestQueue queue = VolleyUtil.getQueue(context);
            // Cancels any pending request with the same tag, so only the latest createGroup call
            // can deliver a response.
            queue.cancelAll(tag);
            StringRequest myReq = new StringRequest(Request.Method.POST, Constants.CREATEGROUP, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    getGidResponse(response);
                    mDialog.dismiss();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    ToastUtil.showToast(context, volleyError.getMessage());
                    mDialog.dismiss();
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    String gtypeString = "";
                    if (friend.getUserType() == 1) {
                        gtypeString = "1_3";
                    } else if (friend.getUserType() == 3) {
                        gtypeString = "3_3";
                    }
                    Map<String, String> map = new HashMap<>();
                    map.put("access_token", UserSp.getInstance(getApplicationContext()).getAccessToken(""));
                    map.put("fromUserId", UserSp.getInstance(context).getUserId(""));
                    map.put("toUserId", uniqueId);
                    map.put("gtype", gtypeString);
                    map.put("type", "1");
                    return map;
                }
            };
            // A 5-second timeout, zero retries and a backoff multiplier of 1.0, so a slow server
            // yields one error callback and no repeated request.
            myReq.setRetryPolicy(new DefaultRetryPolicy(5 * 1000, 0, 1.0f));

            myReq.setTag(tag);
            queue.add(myReq);
        }
    }


    /**
     * resultCode 1 means success, and the activity closes only if data carries a non-empty gid;
     * any other code toasts the server message. Parse failures are printed and swallowed, leaving
     * the screen open.
     */
    public void getGidResponse(String response) {
        ObjectResult<Void> r = new ObjectResult<Void>();
        try {
            JSONObject json = JSON.parseObject(response);
            r.setResultCode(json.getIntValue("resultCode"));
            r.setResultMsg(json.getString("resultMsg"));
            if (r.getResultCode() == 1) {
                String dataString = json.getString("data");
                // data arrives as a JSON string and is parsed again with org.json to read gid; a
                // missing gid throws and lands in the catch.
                org.json.JSONObject mjson = new org.json.JSONObject(dataString);
                String gid = mjson.getString("gid");
                if (!TextUtils.isEmpty(gid)) {
                    finish();
                }
            } else {
                ToastUtil.showToast(context, r.getResultMsg());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        finish();
    }

    @Override
    public void onClick(View v) {
    }

    private void addDoctor() {
        applyAdd(scanUser.getUserId());
    }

    /**
     * 申请添加好友
     */
    public void applyAdd(final String userId) {

        RequestQueue queue = VolleyUtil.getQueue(this);
        // Requests here are tagged with the activity itself, so this cancels any earlier pending
        // apply request from it before queueing the new one.
        queue.cancelAll(this);

        StringRequest myReq = new StringRequest(Request.Method.POST, Constants.APPLY_ADD, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                getResponse(response);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Any network or server error shows a generic network-error toast; the button
                // keeps its label, so the user can tap again.
                ToastUtil.showErrorNet(context);
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> map = new HashMap<String, String>();
                map.put("access_token", UserSp.getInstance(getApplicationContext()).getAccessToken(""));
                map.put("toUserId", userId);
                return map;
            }
        };

        //设置超时时间
        myReq.setRetryPolicy(new DefaultRetryPolicy(5 * 1000, 0, 1.0f));

        myReq.setTag(this);
        queue.add(myReq);
    }

    /**
     * On resultCode 1, the data object is decoded with Gson into a Friend, tagged with the current
     * user as owner, saved or updated locally and linked to stored chat messages. Observers are
     * then notified before a success toast and finish. Any other code toasts the server message,
     * and exceptions are printed while the screen stays open.
     */
    public void getResponse(String response) {

        ArrayResult<Void> r = new ArrayResult<Void>();

        try {
            JSONObject json = JSON.parseObject(response);
            r.setResultCode(json.getIntValue("resultCode"));
            r.setResultMsg(json.getString("resultMsg"));
            if (r.getResultCode() == 1) {
                String allUserJson = json.getString("data");
                Gson gson = new Gson();
                // This local Friend shadows the field, so the field set by initView is not updated
                // here.
                Friend friend = new Friend();
                friend = gson.fromJson(allUserJson, friend.getClass());
                // The owner id ties the stored record to the logged-in account, matching the
                // owner-based lookup in initView.
                friend.setOwnerId(UserSp.getInstance(context).getUserId(""));
                FriendDao.getInstance().createOrUpdateFriend(friend);
                SessionMessageDBDao.updateChatMessage(friend);
                ObserverManager.getInstance().notifyNewMsg(null, true);
                ToastUtil.showToast(context, "添加成功");
                finish();
            } else {
                //提示错误信息
                ToastUtil.showToast(context, r.getResultMsg());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
