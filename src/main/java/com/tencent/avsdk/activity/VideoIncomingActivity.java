/*
 * Shows an incoming video call: it wakes and unlocks the screen, plays a ringtone, and shows the
 * caller's name and picture from the local chat group record. Answering fetches a user signature
 * over HTTP and starts the video SDK context with it. The broadcasts the SDK then sends drive
 * entering the room and launching AvActivity, and this screen finishes when AvActivity returns.
 * Refusing sends event 21 to the caller and finishes. An EventBus event of type 22 that arrives
 * before answering also finishes the screen. Handler timeouts bound the ringing (40 s) and, after
 * answering, the call setup (30 s).
 */
package com.tencent.avsdk.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bellalia.common.BaseActivity;
import com.bellalia.common.media.SoundPlayer;
import com.bellalia.common.utils.Logger;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.VolleyUtil;
import com.bellalia.dgroupdoctor.Constants;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.utils.volley.ObjectResult;
import com.bellalia.im.utils.ChatActivityUtilsV2;
import com.bellalia.imsdk.db.dao.ChatGroupDao;
import com.bellalia.imsdk.db.po.ChatGroupPo;
import com.bellalia.imsdk.entity.EventPL;
import com.bellalia.imsdk.entity.GroupInfo2Bean;
import com.bellalia.imsdk.net.EventSender;
import com.bellalia.imsdk.utils.ImUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.avsdk.control.AVRoomControl;
import com.tencent.avsdk.control.QavsdkControl;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class VideoIncomingActivity extends BaseActivity {
    private static final String TAG = VideoIncomingActivity.class.getSimpleName();
    /**
     * Request code for AvActivity; onActivityResult finishes this screen for any result carrying
     * it.
     */
    private static final int REQUEST_CODE_EXIT_ROOM = 101;
    public static final int MSG_WHAT_CREATE_TIMEOUT = 11001;
    public static final int MSG_WHAT_ANSWER_TIMEOUT = 11002;
    /**
     * Delays in milliseconds: 30000 for setting up the call after answering, and 40000 for ringing
     * before the screen gives up.
     */
    public static final int DELAY_MILLIS_CREATE = 30 * 1000;
    public static final int DELAY_MILLIS_ANSWER = 40 * 1000;
    @Bind(R.id.head_image)
    ImageView mHeadImage;
    @Bind(R.id.name)
    TextView mName;
    private QavsdkControl mQavsdkControl;
    /**
     * Fallback room id, used when the launching intent has no "roomId" extra.
     */
    private int mRoomId = 200011;
    private ProgressDialog mVideoDialog;
    private String mGroupId;
    private String mFromUserId;
    private SoundPlayer mSoundPlayer;
    /**
     * Set when the user answers; after that, a cancel event from the caller only stops the
     * ringtone instead of closing the screen.
     */
    private boolean mIsPick;

    /**
     * Built with the no-argument constructor, so it posts to the thread that creates the activity.
     * A setup timeout only dismisses the dialog and shows a toast, leaving the screen open; a ring
     * timeout stops the sound and finishes.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_WHAT_CREATE_TIMEOUT) {
                if (mVideoDialog != null) {
                    mVideoDialog.dismiss();
                }
                ToastUtil.showToast(mThis, "视频通话创建失败");
            } else if (msg.what == MSG_WHAT_ANSWER_TIMEOUT) {
                mSoundPlayer.stop();
                finish();
            }
        }
    };
    /**
     * Registered in onResume and unregistered in onPause, so broadcasts sent while another
     * activity such as AvActivity is in front are not handled here.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.tencent.avsdk.ACTION_START_CONTEXT_COMPLETE")) {
                Logger.d(TAG, "---------->ACTION_START_CONTEXT_COMPLETE");
                // A missing extra reads as 0 and is treated as success.
                int result = intent.getIntExtra("av_error_result", 0);
                if (result == 0) {
                    // The context started, so the room is entered next; its outcome comes back as
                    // ROOM_VALID or ROOM_INVALID.
                    enterRoom();
                } else {
                    mHandler.removeMessages(MSG_WHAT_CREATE_TIMEOUT);
                    if (mVideoDialog != null) {
                        mVideoDialog.dismiss();
                    }
                    ToastUtil.showToast(mThis, "视频通话创建失败");
                }
            } else if (action.equals("com.tencent.avsdk.ACTION_ROOM_VALID")) {
                Logger.d(TAG, "room=valid");
                // The room result has arrived, so the setup timeout is cancelled whether or not
                // the room is usable.
                mHandler.removeMessages(MSG_WHAT_CREATE_TIMEOUT);
                if (mVideoDialog != null) {
                    mVideoDialog.dismiss();
                }
                int result = intent.getIntExtra("av_error_result", 0);
                if (result == 0) {
                    startAvActivity();
                } else {
                    ToastUtil.showToast(mThis, "视频通话创建失败");
                }
            } else if (action.equals("com.tencent.avsdk.ACTION_ROOM_INVALID")) {
                Logger.d(TAG, "room=invalid");
                //结束
                mSoundPlayer.stop();
                mHandler.removeMessages(MSG_WHAT_CREATE_TIMEOUT);
                if (mVideoDialog != null) {
                    mVideoDialog.dismiss();
                }
                mQavsdkControl.exitRoom();
            } else if (action.equals("com.tencent.avsdk.ACTION_CLOSE_CONTEXT_COMPLETE")) {
                //quit video
                quit();
            }
        }
    };

    private void quit() {
        ToastUtil.showToast(mThis, "对方已取消呼叫");
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending timeouts are removed so they cannot fire against a destroyed activity.
        mHandler.removeMessages(MSG_WHAT_CREATE_TIMEOUT);
        mHandler.removeMessages(MSG_WHAT_ANSWER_TIMEOUT);
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
        if (mSoundPlayer != null) {
            mSoundPlayer.release();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the call screen turn the display on, appear over the lock screen and stay lit while
        // it rings.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_video_incoming);
        ButterKnife.bind(this);

        EventBus.getDefault().register(this);

        // initData must run before setDoctorInfo and the username callback, because both look up
        // the group by mGroupId.
        initData(getIntent());
        initView();
        setDoctorInfo();
        initQavsdk();

        mSoundPlayer = new SoundPlayer(this);
        mSoundPlayer.play(getSoundUri());
        // Starts the 40 s ring timeout; answering or refusing removes it.
        mHandler.sendEmptyMessageDelayed(MSG_WHAT_ANSWER_TIMEOUT, DELAY_MILLIS_ANSWER);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.d(TAG, "onNewIntent");
        // Only the group, room and caller ids are replaced. The shown name and picture, the
        // ringtone and the timeouts are not refreshed.
        initData(intent);
    }

    private void initView() {
        mVideoDialog = new ProgressDialog(this, R.style.Holo_Light_ProgressDialog);
        // The dialog cannot be dismissed by the user; only the timeout and broadcast paths close
        // it.
        mVideoDialog.setCanceledOnTouchOutside(false);
        mVideoDialog.setCancelable(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.tencent.avsdk.ACTION_START_CONTEXT_COMPLETE");
        intentFilter.addAction("com.tencent.avsdk.ACTION_CLOSE_CONTEXT_COMPLETE");
        intentFilter.addAction("com.tencent.avsdk.ACTION_ROOM_CREATE_COMPLETE");
        intentFilter.addAction("com.tencent.avsdk.ACTION_CLOSE_ROOM_COMPLETE");
        intentFilter.addAction("com.tencent.avsdk.ACTION_ROOM_VALID");
        intentFilter.addAction("com.tencent.avsdk.ACTION_ROOM_INVALID");
        registerReceiver(mBroadcastReceiver, intentFilter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(mBroadcastReceiver);
    }

    private void initQavsdk() {
        mQavsdkControl = QavsdkControl.getInstance(getApplicationContext());
        // The SDK asks for display names through this callback. It ignores userId and returns the
        // name of the single peer of mGroupId, or "" when there is none.
        mQavsdkControl.setOnGetUsernameListener(new AVRoomControl.OnGetUsernameListener() {
            @Override
            public String getUsername(String userId) {
                ChatGroupDao dao = new ChatGroupDao(VideoIncomingActivity.this, ImUtils.getLoginUserId());
                ChatGroupPo po = dao.queryForId(mGroupId);
                GroupInfo2Bean.Data.UserInfo userInfo = ChatActivityUtilsV2.getSingleTarget(po);
                return userInfo != null ? userInfo.name : "";
            }
        });
    }

    private void setDoctorInfo() {
        ChatGroupDao dao = new ChatGroupDao(this, ImUtils.getLoginUserId());
        ChatGroupPo po = dao.queryForId(mGroupId);
        GroupInfo2Bean.Data.UserInfo userInfo = ChatActivityUtilsV2.getSingleTarget(po);
        // With no peer record, the name and picture keep their layout defaults.
        if (userInfo != null) {
            mName.setText(userInfo.name);
            ImageLoader.getInstance().displayImage(userInfo.pic, mHeadImage);
        }
    }

    private void initData(Intent intent) {
        if (intent != null) {
            mGroupId = intent.getStringExtra("gid");
            mRoomId = intent.getIntExtra("roomId", 200011);
            mFromUserId = intent.getStringExtra("fromUserId");
        }
    }

    @OnClick(R.id.refuse_video_call)
    public void onRefuseVideoCallClick(View v) {
        // The ring timeout is cancelled first so it cannot finish the screen while the refuse
        // event is still being sent.
        mHandler.removeMessages(MSG_WHAT_ANSWER_TIMEOUT);
        mSoundPlayer.stop();
        refuse();
    }

    @OnClick(R.id.receive_video_call)
    public void onReceiveVideoCallClick(View v) {
        // Set before the signature request, so a cancel event arriving during setup no longer
        // closes the screen.
        mIsPick = true;
        mHandler.removeMessages(MSG_WHAT_ANSWER_TIMEOUT);
        mSoundPlayer.stop();
        getUserSign();
    }

    /**
     * Shows a blocking progress dialog and starts the SDK context. The rest of the setup continues
     * in the broadcast receiver.
     */
    private void startVideo(String userId, String userIdSign) {
        mVideoDialog.setMessage("视频通话创建中...");
        mVideoDialog.show();
        mQavsdkControl.startContext(userId, userIdSign);
        // Removed on ACTION_ROOM_VALID, ACTION_ROOM_INVALID or a failed context start.
        mHandler.sendEmptyMessageDelayed(MSG_WHAT_CREATE_TIMEOUT, DELAY_MILLIS_CREATE);
    }

    private void startAvActivity() {
        Intent intent = new Intent(this, AvActivity.class);
        intent.putExtra("relationId", mRoomId)
                .putExtra("selfIdentifier", UserSp.getInstance(context).getUserId(""));
        intent.putExtra("gid", mGroupId);
        // The caller id from the intent takes priority. Otherwise the group's single peer is used,
        // and the extra is left out when there is none.
        if (mFromUserId != null) {
            intent.putExtra("userId", mFromUserId);
        } else {
            ChatGroupDao dao = new ChatGroupDao(this, ImUtils.getLoginUserId());
            ChatGroupPo po = dao.queryForId(mGroupId);
            GroupInfo2Bean.Data.UserInfo userInfo = ChatActivityUtilsV2.getSingleTarget(po);
            if (userInfo != null) {
                intent.putExtra("userId", userInfo.id);
            }
        }
        // Waits for AvActivity so this screen can finish once the call ends.
        startActivityForResult(intent, REQUEST_CODE_EXIT_ROOM);
    }

    private void enterRoom() {
        mQavsdkControl.enterRoom(mRoomId);
    }

    private void refuse() {
        ChatGroupDao dao = new ChatGroupDao(this, ImUtils.getLoginUserId());
        ChatGroupPo po = dao.queryForId(mGroupId);
        GroupInfo2Bean.Data.UserInfo userInfo = ChatActivityUtilsV2.getSingleTarget(po);
        // The screen finishes in the callback whether or not the event was sent. With no peer to
        // notify, it finishes at once.
        if (userInfo != null) {
            EventSender.getInstance(this).sendEvent(21, userInfo.id, new EventSender.OnResultListener() {
                @Override
                public void onResult(boolean isSuccess) {
                    finish();
                }
            });
        } else {
            finish();
        }
    }

    private void getUserSign() {
        RequestQueue queue = VolleyUtil.getQueue(context);
        // Earlier requests with the same tag are cancelled, so only the latest answer tap delivers
        // a signature.
        queue.cancelAll("getUserSign");
        StringRequest request = new StringRequest(Request.Method.POST, Constants.GET_SIG,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        handleResponse(s);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        ToastUtil.showErrorNet(context);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("access_token", UserSp.getInstance(context).getAccessToken(""));
                params.put("userId", UserSp.getInstance(context).getUserId(""));
                Logger.d(TAG, "userId=" + params.get("userId"));
                return params;
            }
        };
        // 20 s timeout with no retries; a failure shows a network error, and the ringtone has
        // already stopped.
        request.setRetryPolicy(new DefaultRetryPolicy(20000, 0, 0.0f));
        request.setTag("getUserSign");
        queue.add(request);
    }

    private void handleResponse(String response) {
        Logger.d(TAG, "response sign received");
        ObjectResult<String> result;
        try {
            result = JSON.parseObject(response, new TypeReference<ObjectResult<String>>() {
            });
        } catch (JSONException e) {
            ToastUtil.showErrorNet(context);
            return;
        }
        // Success needs resultCode 1 and a non-null signature. Anything else, including JSON that
        // fails to parse, shows a network error and leaves the screen open.
        if (result != null && result.getResultCode() == 1 && result.getData() != null) {
            String sign = result.getData();
            // The signature is paired with the logged-in user's id, which getParams also sent to
            // the server.
            startVideo(UserSp.getInstance(context).getUserId(""), sign);
        } else {
            ToastUtil.showErrorNet(context);
        }
    }

    /**
     * EventBus calls this on the main thread while the activity is registered (from onCreate to
     * onDestroy).
     */
    public void onEventMainThread(EventPL event) {
        if (event == null) return;

        if ("22".equals(event.eventType)) {
            mSoundPlayer.stop();
            if (!mIsPick) {
                ToastUtil.showToast(this, "对方已取消呼叫");
                finish();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key is consumed, so the screen closes only by refusing, timing out, a
            // cancel event, an SDK broadcast or AvActivity returning.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private Uri getSoundUri() {
        // Points at the raw resource video_call_incoming inside this app's package.
        return Uri.parse("android.resource://" + getPackageName() + "/raw/video_call_incoming");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_EXIT_ROOM) {
            finish();
        }
    }
}
