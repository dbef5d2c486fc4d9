/*
 * Doctor-to-doctor chat screen that lets the user chat only once the other doctor is a friend. On
 * each resume, getFriendCheck loads the other doctor's profile from the server once, through
 * getDoctorFriend. checkIsFriend then looks for that doctor in two local circle tables and stops
 * early on a match. With no match, bottomOperator checks FriendDao: a friend gets the input bar,
 * and anyone else gets a bottom popup instead. Tapping the popup either opens SendHelloActivity
 * for verification or posts a direct add through applyAdd. getResponse then saves the new friend
 * and reruns the check. The screen also builds a role-dependent "more" panel, opens group
 * settings, and has helpers for sending a video-call invitation.
 */
package com.bellalia.im.httppolling.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.baoyz.actionsheet.ActionSheet;
import com.bellalia.common.json.GJson;
import com.bellalia.common.utils.Logger;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.VolleyUtil;
import com.bellalia.dgroupdoctor.Constants;
import com.bellalia.dgroupdoctor.db.UserDao;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.db.circle.CircleDoctor;
import com.bellalia.dgroupdoctor.db.circle.CircleDoctorDao;
import com.bellalia.dgroupdoctor.db.circle.CircleFriender;
import com.bellalia.dgroupdoctor.db.circle.CircleFrienderDao;
import com.bellalia.dgroupdoctor.db.circle.DBManager;
import com.bellalia.dgroupdoctor.entity.User;
import com.bellalia.dgroupdoctor.http.bean.DoctorInfoBean;
import com.bellalia.dgroupdoctor.ui.circle.FriendsActivity;
import com.bellalia.dgroupdoctor.utils.volley.ArrayResult;
import com.bellalia.im.activities.GroupChatSetingUI;
import com.bellalia.im.activities.SendHelloActivity;
import com.bellalia.im.db.FriendDao;
import com.bellalia.im.entity.Friend;
import com.bellalia.imsdk.R;
import com.bellalia.imsdk.entity.MoreItem;
import com.bellalia.imsdk.net.EventSender;
import com.bellalia.imsdk.net.ImPolling;
import com.bellalia.imsdk.net.PushSender;
import com.bellalia.projectshare.archive.ArchiveRecentUi;
import com.google.gson.Gson;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class Doctor2DoctorChatActivity extends AppBaseChatActivity implements ActionSheet.ActionSheetListener {
    private static final String TAG = Doctor2DoctorChatActivity.class.getSimpleName();
    public static final int MSG_WHAT_TIMEOUT = 10001;
    public static final int observer_msg_what_user_info_change = 111;
    private static final int REQUEST_CODE_GROUP_SETTING = 100;
    private static final int REQUEST_CODE_VIDEO_CONFERENCING = 1001;
    /**
     * 30 * 1000 = 30,000 ms, i.e. thirty seconds.
     */
    public static final int DELAY_MILLIS = 30 * 1000;
    public static final String INTENT_EXTRA_GROUP_NAME = "intent_extra_group_name";



    /**
     * MyHandler holds this activity only through a WeakReference, so queued messages do not keep a
     * finished activity alive.
     */
    private Handler mHandler = new MyHandler(this);
    private String mGroupName;
    private TextView mTitle;
    private String  groupLists = "";
    private User user;
    /**
     * Server profile of the other doctor, set only by a successful getDoctorFriend. While it is
     * null, getFriendCheck keeps re-requesting it on each resume, and AddFriendBtnClicked does
     * nothing.
     */
    private Friend friend;//个人更多资料类
    private PopupWindow mBottomPopWindow;
    private String mSign;
    private boolean isGroup;
    /**
     * Local FriendDao record for the chat partner; null means bottomOperator treats them as not a
     * friend.
     */
    private Friend mFriend;
    /**
     * Stays -1 until getRoomNumber assigns a random id of at least 100000.
     */
    private int mRoomId = -1;

    /**
     * Field initializer, so it runs during construction, before onCreate. The stored login role
     * defaults to "1", and a stored value that is not a decimal integer makes Integer.valueOf
     * throw NumberFormatException.
     */
    int doctorOrNurse = Integer.valueOf(UserSp.getInstance(context).getLoginRole("1"));


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.ActionSheetStyleiOS7);
        initData();
    }

    private void initData() {
        mGroupName = getIntent().getStringExtra(INTENT_EXTRA_GROUP_NAME);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-checked on every resume, so returning from SendHelloActivity or other screens
        // refreshes whether the input bar or the add-friend popup is shown.
        getFriendCheck();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected View onLoadHeaderLayout(ViewGroup parentLayout) {
        return LayoutInflater.from(this).inflate(com.bellalia.dgroupdoctor.R.layout.im_header_doctor2doctor_chat, parentLayout, false);
    }

    @Override
    protected void onHeaderLayoutLoaded(View headerLayout) {
        mTitle = (TextView) headerLayout.findViewById(top.zibin.luban.R.id.title);
        mTitle.setText(getIntent().getStringExtra(INTENT_EXTRA_GROUP_NAME));

        headerLayout.findViewById(com.bellalia.dgroupdoctor.R.id.btn_file).setOnClickListener(this);
        // The click listener is attached but the button is hidden, so the btn_file branch in
        // onClick only runs if the view is made visible again.
        headerLayout.findViewById(com.bellalia.dgroupdoctor.R.id.btn_file).setVisibility(View.GONE);
        headerLayout.findViewById(com.android.library.R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        headerLayout.findViewById(com.bellalia.community.R.id.right_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRightMenuClick(v);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case com.bellalia.dgroupdoctor.R.id.btn_file:
            // Opens the recent archive list for this chat's group id.
            ArchiveRecentUi.openUI(this, mGroupId);
            break;
        default:
            // Any other id is left to the base class handler.
            super.onClick(v);
            break;
        }
    }



    /**
     * 判断是否是好友，若是显示没有隐藏底部；若不是显示底部，没隐藏输入
     */
    private void getFriendCheck(){
        // Loaded once from UserDao by the stored user id and then cached for later resumes.
        if (user == null) {
            user = UserDao.getInstance().getUserByUserId(UserSp.getInstance(context).getUserId(""));
        }
        // Only the first successful profile fetch sets friend. After that, resumes go straight to
        // the local checks without a network call.
        if (friend == null ) {
            getDoctorFriend(mUserId);
        }else {
            checkIsFriend();
        }
    }

    /**
     * Looks in the CircleFriender table by userId, then in the CircleDoctor table by doctorId. A
     * match in either returns and leaves the bottom view as it is. With no match, or with friend
     * still null, as after a failed request, control falls through to bottomOperator.
     */
    private void checkIsFriend(){
        CircleDoctorDao doctorDao = DBManager.getInstance(context).getDaoSession().getCircleDoctorDao();
        CircleFrienderDao circleFriendDao = DBManager.getInstance(context).getDaoSession().getCircleFrienderDao();
        List<CircleDoctor> doctorData = doctorDao.loadAll();
        List<CircleFriender> data = circleFriendDao.loadAll();
        if (data != null && data.size()> 0) {
            if (friend != null) {
                for (int i = 0; i < data.size(); i++) {
                    if (data.get(i).getUserId().equals(friend.getUserId())) return;
                }
            }
        }
        if (doctorData != null && doctorData.size()> 0) {
            if (friend != null) {
                for (int m = 0; m < doctorData.size(); m++) {
                    if (doctorData.get(m).getDoctorId().equals(friend.getUserId())) return;
                }
            }
        }
        bottomOperator();
    }

    private void bottomOperator(){
        mFriend = FriendDao.getInstance().getFriend(UserSp.getInstance(context).getUserId(""), mUserId);
        // Not a friend: the input bar is hidden and replaced by a popup naming the group and
        // offering to add the doctor.
        if (mFriend == null){
            mChatBottomView.setVisibility(View.GONE);
            View contentView_bottom= this.getLayoutInflater().inflate(com.bellalia.dgroupdoctor.R.layout.popwindow_doctor2doctor_chat_bottom, null);
            TextView bottom_txt = (TextView) contentView_bottom.findViewById(com.bellalia.dgroupdoctor.R.id.bottom_txt);
            bottom_txt.setText("你还不是" + getIntent().getStringExtra(INTENT_EXTRA_GROUP_NAME) + "的好友，只有添加为同行好友后，才能聊天");
            TextView start_txt = (TextView) contentView_bottom.findViewById(com.bellalia.dgroupdoctor.R.id.start_txt);
            start_txt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no partner id there is no one to add, so the tap is ignored.
                    if (!TextUtils.isEmpty(mUserId)) {
                        AddFriendBtnClicked();
                    }
                }
            });
            // Any popup from an earlier resume is closed before its reference is replaced, so it
            // cannot stay on screen out of reach.
            if (mBottomPopWindow != null && mBottomPopWindow.isShowing()) {
                mBottomPopWindow.dismiss();
            }
            mBottomPopWindow = new PopupWindow(contentView_bottom, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mBottomPopWindow.setFocusable(false);
            mBottomPopWindow.setBackgroundDrawable(new BitmapDrawable());
            // Showing is posted to the main view's queue so it runs after that view is attached
            // and laid out. A PopupWindow needs the anchor's window token to be shown.
            findViewById(com.bellalia.community.R.id.main).post(new Runnable(){

                @Override
                public void run() {
                    mBottomPopWindow.showAtLocation((View) findViewById(com.bellalia.community.R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }});

        }else {
            mChatBottomView.setVisibility(View.VISIBLE);
            // The popup is released only if it was showing; a popup that exists but is hidden
            // stays referenced.
            if (mBottomPopWindow != null) {
                if (mBottomPopWindow.isShowing()) {
                    mBottomPopWindow.dismiss();
                    mBottomPopWindow = null;
                }
            }
        }
    }

    /**
     * Does nothing for a null id, and the progress dialog is not shown. Any pending request with
     * the same tag is cancelled first, so only the latest lookup answers.
     */
    public void getDoctorFriend(final String userId){
        if (userId != null){
            mDialog.show();
            String reqTag = "doctorFriend";
            RequestQueue requestQueue = VolleyUtil.getQueue(context);
            requestQueue.cancelAll(reqTag);
            StringRequest request = new StringRequest(Request.Method.POST, Constants.DOCBASICINFO,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Logger.v(TAG, response);
                            DoctorInfoBean bean = GJson.parseObject(response, DoctorInfoBean.class);
                            // resultCode 1 means success. When the code differs or data is null,
                            // checkIsFriend is not called and the bottom view keeps its current
                            // state.
                            if (bean.resultCode == 1) {
                                if (bean.data != null) {
                                    friend = bean.data;
                                    checkIsFriend();
                                }
                            }
                            mDialog.dismiss();
                        }

                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            ToastUtil.showToast(context, getResources().getString(R.string.net_exception));
                            mDialog.dismiss();
                            // On failure the check still runs, with friend possibly null, so the
                            // result rests on the local tables and FriendDao alone.
                            checkIsFriend();
                        }
                    }
            ){
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> map = new HashMap<>();
                    map.put("doctorId", userId);
                    // An empty string is sent when no access token is stored.
                    map.put("access_token", UserSp.getInstance(context).getAccessToken(""));
                    return map;
                }
            };
            // Five-second timeout, zero retries, and a backoff multiplier of 1.0, so one attempt
            // only.
            request.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 1.0f));
            request.setTag(reqTag);
            requestQueue.add(request);
        }
    }

    //加为同行
    public void AddFriendBtnClicked() {
        // Without a loaded profile and its settings the tap has no effect, for example after the
        // profile request failed.
        if (friend != null && friend.getSettings() != null){
            // doctorVerify == 1 sends the user to SendHelloActivity as user type 3 with request
            // code 0. onActivityResult only handles REQUEST_CODE_GROUP_SETTING, and the state is
            // refreshed by onResume instead.
            if(friend.getSettings().getDoctorVerify() == 1){   //加好友需要验证
                Logger.w(TAG, "加好友需要验证");
                Intent intent = new Intent(this, SendHelloActivity.class);
                intent.putExtra("toUserId", friend.getUserId());
                intent.putExtra("toUserName", friend.getName());
                intent.putExtra("toUserType", 3);
                intent.putExtra("Settings", friend.getSettings());
                startActivityForResult(intent, 0);
            }else {
                Logger.w(TAG, "加好友不需要验证");
                addDoctor();
            }
        }
    }

    private void addDoctor() {
        Logger.w(TAG, "addDoctor()");
        applyAdd(friend.getUserId());
    }

    /**
     * Requests are tagged with this activity, and cancelAll(this) first drops any earlier add
     * request still pending, so repeated taps keep only the newest.
     */
    public void applyAdd(final String toUserId) {
        mDialog.show();
        RequestQueue requestQueue = VolleyUtil.getQueue(this);
        requestQueue.cancelAll(this);
        StringRequest request = new StringRequest(Request.Method.POST, Constants.APPLY_ADD,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The dialog is closed before parsing, so a parse failure in getResponse
                        // cannot leave it open.
                        mDialog.dismiss();
                        getResponse(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        mDialog.dismiss();
                        ToastUtil.showErrorNet(context);
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("access_token", UserSp.getInstance(context).getAccessToken(""));
                map.put("toUserId", toUserId);
                return map;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 1.0f));
        request.setTag(this);
        requestQueue.add(request);
    }

    /**
     * resultCode 1 saves the returned Friend under the current user, refreshes the friends list
     * and reruns getFriendCheck. Because friend is already set, this goes through checkIsFriend.
     * If it reaches bottomOperator, the record just saved shows the input bar and removes the
     * popup.
     */
    public void getResponse(String response) {
        ArrayResult<Void> arrayResult = new ArrayResult<>();
        try {
            JSONObject jsonObject = JSON.parseObject(response);
            arrayResult.setResultCode(jsonObject.getIntValue("resultCode"));
            arrayResult.setResultMsg(jsonObject.getString("resultMsg"));

            if (arrayResult.getResultCode() == 1){
                String data = jsonObject.getString("data");
                Gson gson = new Gson();
                // This local Friend shadows the field, so the field keeps the server profile from
                // getDoctorFriend.
                Friend friend = new Friend();
                friend = gson.fromJson(data,friend.getClass());
                friend.setOwnerId(UserSp.getInstance(context).getUserId(""));
                FriendDao.getInstance().createOrUpdateFriend(friend);
                ToastUtil.showToast(context, "添加成功");
                FriendsActivity.refreshFriend(this);
                getFriendCheck();
            }else {
                // Any other code shows the server's resultMsg to the user.
                ToastUtil.showToast(context, arrayResult.getResultMsg());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //打开ui入口
    public static void openUI(Context context, String groupName, String groudId, String userId) {
        Intent intent = new Intent(context, Doctor2DoctorChatActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(INTENT_EXTRA_GROUP_NAME, groupName);
        intent.putExtra("intent_extra_group_id", groudId);
        intent.putExtra("intent_extra_user_id", userId);
        context.startActivity(intent);
    }

    //打开ui入口
    public static void openUI(Context context, String groupName, String groudId, String userId, Map<String, String> params) {
        Intent intent = new Intent(context, Doctor2DoctorChatActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(INTENT_EXTRA_GROUP_NAME, groupName);
        intent.putExtra("intent_extra_group_id", groudId);
        intent.putExtra("intent_extra_user_id", userId);
        // Marks the launch as carrying a message to send. The five share fields are copied only
        // when a map is given, and keys missing from the map become null extras.
        intent.putExtra("intent_extra_need_send_message", true);

        if(params != null) {
            intent.putExtra("title",params.get("title"));
            intent.putExtra("content",params.get("content"));
            intent.putExtra("url",params.get("url"));
            intent.putExtra("copyPath",params.get("copyPath"));
            intent.putExtra("articleId",params.get("articleId"));
        }
        context.startActivity(intent);
    }

    public static void openUIWithShare(Context context, String groupName, String groudId, String userId, HashMap<String, Object> params) {
        Intent intent = new Intent(context, Doctor2DoctorChatActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(INTENT_EXTRA_GROUP_NAME, groupName);
        intent.putExtra("intent_extra_group_id", groudId);
        intent.putExtra("intent_extra_user_id", userId);
        // HashMap is Serializable, so the whole map travels as one serializable extra.
        intent.putExtra("intent_extra_share_param", params);
        context.startActivity(intent);
    }
    
    @Override
    protected void onRightMenuClick(View v) {
        //点击进入群设置
        GroupChatSetingUI.openUIForResult(this, mGroupId, mGroupInfo, Doctor2DoctorChatActivity.class.getSimpleName(),true, REQUEST_CODE_GROUP_SETTING);
    }

    @Override
    protected List<MoreItem> getMorePanelData(int page) {
        //添加更多面板
        List<MoreItem> list = new ArrayList<>();
        list.add(new MoreItem(getString(R.string.chat_poto), com.bellalia.community.R.drawable.im_tool_photo_button_bg));
        list.add(new MoreItem(getString(R.string.chat_camera), com.bellalia.community.R.drawable.im_tool_camera_button_bg));
        // The video item is added only when the stored login role is not "1", and a missing role
        // counts as "1". For example, role "2" gives six items and role "1" gives five.
        String loginRole = UserSp.getInstance(context).getLoginRole("1");
        if (!"1".equals(loginRole)) {
            list.add(new MoreItem(getString(R.string.chat_video), com.bellalia.dgroupdoctor.R.drawable.im_tool_video_button_bg));
        }
        list.add(new MoreItem(getString(com.bellalia.dgroupdoctor.R.string.chat_patient_education_material), com.bellalia.community.R.drawable.im_tool_patient_education_material_button_bg));
        list.add(new MoreItem(getString(R.string.chat_archive), R.drawable.im_tool_archive_icon_normal));
        return list;
    }

    @Override
    public void onPanelItemClick(int drawableId) {
        // Items are identified by their drawable id. The base class handles the click first, then
        // this method routes the items it knows.
        super.onPanelItemClick(drawableId);
        if (drawableId == com.bellalia.community.R.drawable.im_tool_patient_education_material_button_bg) {
            clickPatientEducationMaterial();
        } else if (drawableId == R.drawable.im_tool_archive_icon_normal) {
            clickArchive();
        } else if (drawableId == com.bellalia.dgroupdoctor.R.drawable.im_tool_card_button_bg) {
            clickCard();
        }
    }

    private static class MyHandler extends Handler {
        private WeakReference<Doctor2DoctorChatActivity> mActivityWeakReference;

        public MyHandler(Doctor2DoctorChatActivity activity) {
            mActivityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Doctor2DoctorChatActivity activity = mActivityWeakReference.get();
            // Every what value falls to default and is ignored, and the activity taken from the
            // reference is not used.
            switch (msg.what) {
            default:
                break;
            }
        }
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code or result is left to the base class.
        if (requestCode == REQUEST_CODE_GROUP_SETTING && resultCode == Activity.RESULT_OK) {
            finish();
        }
    }
    
    /**
     * Both ActionSheet callbacks are empty, so choices and dismissals from an action sheet have no
     * effect here.
     */
    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {

    }



    @Override
    protected boolean needBizParam() {
        return false;
    }

    /**
     * Expects getRoomNumber to have run first; otherwise "-1" is sent as the room id. An event of
     * type 20 carrying the room, group and sender goes to mUserId. Then a push notification of
     * type "3_3_1" with a sound and a timestamp goes to the same user.
     */
    private void sendVideoInvitation() {
        // 1.给视频会议的另一方发邀请
        Map<String, String> param = new HashMap<>();
        param.put("roomId", mRoomId + "");
        param.put("gid", mGroupId);
        param.put("fromUserId", UserSp.getInstance().getUserId(""));
        EventSender.getInstance(this).sendEvent(20, mUserId, param);

        // 2.发送邀请通知
        Map<String, String> param2 = new HashMap<>();
        param2.put("groupId", mGroupId);
        param2.put("roomId", mRoomId + "");
        String rtype = "3_3_1";
        param2.put("rtype", rtype);
        String push_sound = "videoNotice.mp3";
        param2.put("push_sound", push_sound);
        param2.put("fromUserId", UserSp.getInstance().getUserId(""));
        // The timestamp is shifted by the server time difference. For example, a local time of
        // 1,000,000 ms with a difference of 500 gives 1,000,500.
        long ts = System.currentTimeMillis() + ImPolling.getServerTimeDiff();
        param2.put("ts", ts + "");
        String contentText = "视频电话";
        PushSender.getInstance(this).sendPushMessage(contentText, new String[]{mUserId}, param2, true);
    }

    private void getRoomNumber() {
        // 获取视频会议房间号码
        mRoomId = generateRandom();
    }

    private int generateRandom() {
        // nextInt(2147483647 - 100000) returns 0 to 2147383646. Adding 100000 gives 100000 to
        // 2147483646, so the sum cannot overflow an int.
        return new Random().nextInt(Integer.MAX_VALUE - 100000) + 100000;
    }
    
    @Override
    protected void onDestroy() {
        // The popup is closed before the activity is torn down so it does not outlive its window.
        if (mBottomPopWindow != null && mBottomPopWindow.isShowing()) {
            mBottomPopWindow.dismiss();
        }
        super.onDestroy();
    }
}
