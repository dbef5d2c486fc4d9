/*
 * Shows a doctor profile: name, avatar, tags, title and department, hospital, introduction and
 * skill. If friendId is empty it shows the user stored under ownerId; otherwise it shows a friend
 * record. onCreate reads both ids from the intent and draws once. onResume reloads the friend from
 * FriendDao, and if none is stored it posts to the contact-info endpoint and redraws from the
 * reply through initView. When a shown friend has no skill, getDoctorSkill fetches it, saves the
 * record, and a Handler message writes the skill into its view. The send button posts to the
 * create-group endpoint and closes the screen once a gid comes back. onDestroy cancels all three
 * request tags.
 */
package com.bellalia.dgroupdoctor.ui.group;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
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
import com.bellalia.common.json.GJson;
import com.bellalia.common.utils.StringUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.VolleyUtil;
import com.bellalia.dgroupdoctor.Constants;
import com.bellalia.dgroupdoctor.DApplication;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.db.UserDao;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.db.UserTagDao;
import com.bellalia.dgroupdoctor.entity.Doctor;
import com.bellalia.dgroupdoctor.entity.User;
import com.bellalia.dgroupdoctor.entity.UserTag;
import com.bellalia.dgroupdoctor.http.bean.DoctorInfoBean;
import com.bellalia.dgroupdoctor.utils.volley.ObjectResult;
import com.bellalia.im.db.FriendDao;
import com.bellalia.im.entity.Friend;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 群个人界面
 */
@Deprecated
public class GroupPersonalDataActivity extends BaseActivity implements View.OnClickListener {

    @Nullable
    @Bind(R.id.back_step_btn)
    Button btn_back;
    @Nullable
    @Bind(R.id.data_set_button)
    ImageButton data_set_button;
    @Nullable
    @Bind(R.id.send_message_btn)
    Button send_message_button;
    @Nullable
    @Bind(R.id.free_call_btn)
    Button free_call_button;

    @Nullable
    @Bind(R.id.group_personal_data_name)
    TextView personal_data_name;
    @Nullable
    @Bind(R.id.group_personal_data_position)
    TextView group_personal_data_position;
    @Nullable
    @Bind(R.id.group_personal_data_hospital)
    TextView group_personal_data_hospital;
    @Nullable
    @Bind(R.id.group_personal_data_avatar)
    ImageView group_personal_data_avatar;
    @Nullable
    @Bind(R.id.group_personal_data_label)
    TextView group_personal_data_label;
    @Nullable
    @Bind(R.id.group_personal_data_area)
    TextView group_personal_data_area;
    @Nullable
    @Bind(R.id.group_personal_data_introduce)
    TextView group_personal_data_introduce;
    @Nullable
    @Bind(R.id.group_personal_data_goodat)
    TextView group_personal_data_goodat;

    /**
     * Only the network callbacks write these two fields, and the Handler reads skill. The locals
     * with the same names in initView shadow them and never change them.
     */
    private String skill = "";
    private String introduction = "";
    /**
     * Both ids come from intent extras in initData and are null if an extra is missing. initView
     * calls friendId.isEmpty(), so friendId must be non-null before initView runs.
     */
    private String ownerId;
    private String friendId;
    /**
     * Holds the friend being shown. onResume sets it from FriendDao, getDoctorFriend sets it from
     * the network, and onActivityResult sets it from the settings screen. initView reads it only
     * when friendId is non-empty.
     */
    private Friend friend;
    private User user;

    /**
     * Any message, whatever its contents, copies the skill field into the skill view.
     * getDoctorSkill sends an empty message after it stores the fetched skill.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            group_personal_data_goodat.setText(skill);
        }
    };

    /**
     * ButterKnife.bind must run before initView, because initView writes into the bound fields. On
     * this first pass friend is still null, so for a non-empty friendId initView draws nothing and
     * onResume does the real fill.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_personal_data);
        ButterKnife.bind(this);
        initData();
        initView();
        // INVISIBLE hides the call button but keeps its space in the layout. onFreeCallBtnClicked
        // has no body.
        free_call_button.setVisibility(View.INVISIBLE);
    }

    /**
     * Runs every time the screen comes to the front, so it re-reads the friend from the local
     * store each time. When no friend is stored, drawing waits for the getDoctorFriend reply.
     */
    @Override
    protected void onResume() {
        friend = FriendDao.getInstance().getFriend(ownerId, friendId);
        if (friend == null) {
            getDoctorFriend(friendId);
        } else {
            initView();
        }
        super.onResume();
    }

    /**
     * getStringExtra returns null for a missing key, so either id can be null here.
     */
    private void initData() {
        ownerId = getIntent().getStringExtra("ownerId");
        friendId = getIntent().getStringExtra("friendId");
    }

    /*铺设content页内容数据*/
    private void initView() {
        // An empty friendId selects the owner's profile. The user comes from UserDao by ownerId,
        // and the avatar path comes from UserSp, not from the user record. The message and
        // settings buttons are hidden because both act on friend.
        if (friendId.isEmpty()) {
            user = UserDao.getInstance().getUserByUserId
                    (ownerId);
            if (user != null) {
                //名字
                personal_data_name.setText(user.getName());
                String userId = user.getUserId();
                //头像
                String picPath = UserSp.getInstance(DApplication.getUniqueInstance()).getUser_Avatar("key_user_avatar");
                if (!TextUtils.isEmpty(picPath)) {
                    ImageLoader.getInstance().displayImage(picPath, group_personal_data_avatar);
                } else {
                    group_personal_data_avatar.setImageResource(R.drawable.avatar_normal);
                }
                //标签
                String tag = "";
                List<UserTag> userTags = UserTagDao.getInstance().getUserTag(userId);
                if (userTags != null) {
                    // Joins the tag names with commas: tags A, B, C give "A,B,C". An empty list
                    // sets the label to an empty string, while a null list leaves the label
                    // unchanged.
                    for (int i = 0; i < userTags.size(); i++) {
                        if (i == 0) {
                            tag += userTags.get(i).getTagName();
                        } else {
                            tag += ("," + userTags.get(i).getTagName());
                        }
                    }
                    group_personal_data_label.setText(tag);
                }
                //职业、科室
                String title = user.getTitle();
                // Title and department are shown joined by a hyphen, so title X and department Y
                // appear as "X-Y".
                String hospital = user.getHospital();
                String departments = user.getDepartments();
                //职业、科室
                group_personal_data_position.setText(title + "-" + departments);
                //医院
                group_personal_data_hospital.setText(hospital);
                //个人简介
                String introduction = user.getIntroduction();
                group_personal_data_introduce.setText(introduction);
                //擅长
                String skill = user.getSkill();
                // In the owner branch a missing skill is shown as is; nothing is fetched for it.
                group_personal_data_goodat.setText(skill);
            }
            send_message_button.setVisibility(View.INVISIBLE);
            data_set_button.setVisibility(View.INVISIBLE);
        } else if (friend != null) {
            //名字
            personal_data_name.setText(friend.getName());
            String userId = friend.getUserId();
            //头像
            String headPicFileName = friend.getHeadPicFileName();
            // StringUtils builds the avatar URL from the user id and file name. If the result is
            // empty, the default avatar drawable is used instead.
            String picPath = StringUtils.getAvatarUrl(userId, headPicFileName);
            if (!TextUtils.isEmpty(picPath)) {
                ImageLoader.getInstance().displayImage(picPath, group_personal_data_avatar);
            } else {
                group_personal_data_avatar.setImageResource(R.drawable.avatar_normal);
            }
            //标签
            String tag = "";
            List<UserTag> userTags = UserTagDao.getInstance().getUserTag(userId);
            if (userTags != null) {
                for (int i = 0; i < userTags.size(); i++) {
                    if (i == 0) {
                        tag += userTags.get(i).getTagName();
                    } else {
                        tag += ("," + userTags.get(i).getTagName());
                    }
                }
                group_personal_data_label.setText(tag);
            }
            //职业、科室
            String title = friend.getTitle();
            String hospital = friend.getHospital();
            String departments = friend.getDepartments();
            //职业、科室
            group_personal_data_position.setText(title + "-" + departments);
            //医院
            group_personal_data_hospital.setText(hospital);
            //个人简介
            String introduction = friend.getIntroduction();
            group_personal_data_introduce.setText(introduction);
            //擅长
            String skill = friend.getSkill();
            // A blank skill starts getDoctorSkill, and the reply reaches this view later through
            // handler. Otherwise the stored skill is shown directly.
            if (TextUtils.isEmpty(skill)) {
                getDoctorSkill(friend.getUserId());
            } else {
                group_personal_data_goodat.setText(skill);
            }
        }

    }

    //获取医生擅长
    public void getDoctorSkill(final String userId) {
        if (userId != null) {
            mDialog.show();
            // Any pending request with this tag is cancelled first, so repeated calls leave only
            // the newest skill request running.
            String REQ_TAG = "doctorSkill";
            RequestQueue queue = VolleyUtil.getQueue(context);
            queue.cancelAll(REQ_TAG);

            StringRequest request = new StringRequest(Request.Method.POST, Constants.GET_CONTACT_INFO,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            DoctorInfoBean bean = GJson.parseObject(response,
                                    DoctorInfoBean.class);
                            // Nothing is updated unless resultCode is 1 and both data and its
                            // doctor are present. The doctor's skill and introduction are then
                            // copied onto data, data is saved to FriendDao, and handler is
                            // signalled. The friend field itself is not replaced.
                            if (bean.resultCode == 1 && bean.data != null) {
                                Doctor doctorBean = bean.data.getDoctor();
                                if (doctorBean != null) {
                                    introduction = doctorBean.getIntroduction();
                                    skill = doctorBean.getSkill();
                                    //更新数据库
                                    if (skill != null) {
                                        // The null checks keep data's own values for any field the
                                        // nested doctor leaves null.
                                        bean.data.setSkill(doctorBean.getSkill());
                                    }
                                    if (introduction != null) {
                                        bean.data.setIntroduction(doctorBean.getIntroduction());
                                    }
                                    FriendDao.getInstance().createOrUpdateFriend(bean.data);
                                    Message msg = new Message();
                                    handler.sendMessage(msg);
                                }
                            }
                            mDialog.dismiss();
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    ToastUtil.showToast(context, error.getMessage());
                    mDialog.dismiss();
                }
            }) {
                // The only POST parameter is the user id.
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("userId", userId);
                    return map;
                }
            };
            // The request times out after 5000 ms and is never retried, so a slow reply goes
            // straight to the error listener, which shows the error text and dismisses the dialog.
            request.setRetryPolicy(new DefaultRetryPolicy(
                    5000 // 超时时间
                    , 0 // 不重试
                    , DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            request.setTag(REQ_TAG);
            queue.add(request);
        }
    }

    //获取医生Friend实例
    public void getDoctorFriend(final String userId) {
        // Calls the same endpoint with the same parameter as getDoctorSkill, but the result
        // becomes the shown friend and the screen is redrawn. It does not write to FriendDao
        // itself.
        if (userId != null) {
            mDialog.show();
            String REQ_TAG = "doctorFriend";
            RequestQueue queue = VolleyUtil.getQueue(context);
            queue.cancelAll(REQ_TAG);

            StringRequest request = new StringRequest(Request.Method.POST, Constants.GET_CONTACT_INFO,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            DoctorInfoBean bean = GJson.parseObject(response,
                                    DoctorInfoBean.class);
                            Log.v("asad", bean.toString());
                            if (bean.resultCode == 1 && bean.data != null) {
                                Doctor doctorBean = bean.data.getDoctor();
                                if (doctorBean != null) {
                                    introduction = doctorBean.getIntroduction();
                                    skill = doctorBean.getSkill();
                                    if (skill != null) {
                                        bean.data.setSkill(doctorBean.getSkill());
                                    }
                                    if (introduction != null) {
                                        bean.data.setIntroduction(doctorBean.getIntroduction());
                                    }
                                    // friend must be assigned before initView is called. Whenever
                                    // friendId is non-empty, initView then takes the friend branch
                                    // and draws this record.
                                    friend = bean.data;
                                    initView();
                                }
                            }
                            mDialog.dismiss();
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    ToastUtil.showToast(context, error.getMessage());
                    mDialog.dismiss();
                }
            }) {
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("userId", userId);
                    return map;
                }
            };
            request.setRetryPolicy(new DefaultRetryPolicy(
                    5000 // 超时时间
                    , 0 // 不重试
                    , DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            request.setTag(REQ_TAG);
            queue.add(request);
        }
    }

    /**
     * Sends the access token and the sender's user id from UserSp, the target user id, and the
     * fixed values gtype "3_3" and type "1". The reply is handled by getGidResponse.
     */
    public void createGroup(final String userId) {
        if (userId != null) {
            mDialog.show();
            String REQ_TAG = "createGroup";
            RequestQueue queue = VolleyUtil.getQueue(context);
            queue.cancelAll(REQ_TAG);
            StringRequest request = new StringRequest(Request.Method.POST, Constants.CREATEGROUP,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            getGidResponse(response);
                            mDialog.dismiss();
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    ToastUtil.showToast(context, error.getMessage());
                    mDialog.dismiss();
                }
            }) {
                protected Map<String, String> getParams() throws AuthFailureError {
                    String gtype = "3_3";
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("access_token", UserSp.getInstance(DApplication.getInstance()).getAccessToken(""));
                    map.put("fromUserId", UserSp.getInstance(context).getUserId(""));
                    map.put("toUserId", userId);
                    map.put("gtype", gtype);
                    map.put("type", "1");
                    return map;
                }
            };
            request.setRetryPolicy(new DefaultRetryPolicy(
                    5000 // 超时时间
                    , 0 // 不重试
                    , DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            request.setTag(REQ_TAG);
            queue.add(request);
        }
    }

    /**
     * Parses the reply with fastjson, then parses its data string again with org.json to read gid.
     * On code 1 with a non-empty gid the screen closes; any other code shows resultMsg. Parse
     * errors, including a missing gid, which makes org.json throw, are only printed.
     */
    public void getGidResponse(String response) {
        ObjectResult<Void> result = new ObjectResult<Void>();
        try {
            JSONObject jsonObject = JSON.parseObject(response);
            result.setResultCode(jsonObject.getIntValue("resultCode"));
            result.setResultMsg(jsonObject.getString("resultMsg"));
            if (result.getResultCode() == 1) {// 成功
                String data = jsonObject.getString("data");
                org.json.JSONObject obj = new org.json.JSONObject(data);
                String gid = obj.getString("gid");
                if (!TextUtils.isEmpty(gid)) {
                    finish();
                }
            } else {
                ToastUtil.showToast(context, result.getResultMsg());
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }

    }

    /**
     * requestCode is not checked. Any returned intent is read for the two flags, and a
     * delete_result of 1 takes precedence over set_result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //处理返回值
        if (data != null) {
            // Both extras default to 0 when absent, so only an explicit 1 triggers either action.
            int deleteResult = data.getIntExtra("delete_result", 0);
            int setResult = data.getIntExtra("set_result", 0);
            if (deleteResult == 1) {
                Intent intent = new Intent();
                intent.putExtra("delete_result", 1);
                // Passes the deletion back to this screen's own caller with RESULT_OK before
                // closing.
                setResult(RESULT_OK, intent);
                finish();
            } else if (setResult == 1) {
                //设置信息界面更新
                friend = (Friend) data.getSerializableExtra("setFriend");
            }
        }
    }

    /**
     * Empty on purpose: the buttons are wired through the bound click methods, not through this
     * listener.
     */
    @Override
    public void onClick(View v) {

    }

    @Nullable
    @OnClick(R.id.back_step_btn)
    void onBackStepBtnClicked() {
        //返回上一级界面
        finish();
    }

    /**
     * Opens the settings screen with the current friend, which may still be null. Request code 0
     * leads to the handling in onActivityResult.
     */
    @Nullable
    @OnClick(R.id.data_set_button)
    void onDataSetBtnClicked() {
        //跳转信息设置界面
        Intent intent = new Intent(this, GroupPersonalDataSetActivity.class);
        intent.putExtra("friend", friend);
        startActivityForResult(intent, 0);
    }

    /**
     * Does nothing while friend is null, for example before the getDoctorFriend reply arrives.
     */
    @Nullable
    @OnClick(R.id.send_message_btn)
    void onSendMessageBtnClicked() {
        //发送消息
        if (friend != null) {
            createGroup(friend.getUserId());
        }
    }

    @Nullable
    @OnClick(R.id.free_call_btn)
    void onFreeCallBtnClicked() {
        //免费电话
    }

    /**
     * Cancels all three request tags before destruction. Volley does not deliver responses for
     * cancelled requests, so no callback touches the views or the dialog afterwards.
     */
    @Override
    public void onDestroy() {
        RequestQueue queue = VolleyUtil.getQueue(context);
        queue.cancelAll("doctorSkill");
        queue.cancelAll("doctorFriend");
        queue.cancelAll("createGroup");
        super.onDestroy();
    }

}
