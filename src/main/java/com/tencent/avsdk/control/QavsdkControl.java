/*
 * Process-wide singleton holding call state for the UI: the AVContext, the room through
 * AVRoomControl, self and peer identifiers, and camera, render and video flags. Each step reports
 * to the UI by a broadcast limited to this app's package, carrying av_error_result. The expected
 * order is startContext, then setPeerIdentifier before enterRoom so the peer is added as a member,
 * then camera toggles, which need the room; exitRoom leaves the room and drops the context. Every
 * step sends its broadcast before returning.
 */
package com.tencent.avsdk.control;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.tencent.av.sdk.AVContext;
import com.tencent.avsdk.MemberInfo;

import java.util.List;

/**
 * 音视频 SDK 的统一入口: 上下文、房间、摄像头、音频输出与画面状态。
 * 每步完成后以 com.tencent.avsdk.ACTION_* 广播通知界面 (av_error_result 0 为成功)。
 */
public class QavsdkControl {
    /**
     * Actions the UI listens for; each broadcast carries EXTRA_AV_ERROR_RESULT.
     */
    public static final String ACTION_START_CONTEXT_COMPLETE = "com.tencent.avsdk.ACTION_START_CONTEXT_COMPLETE";
    public static final String ACTION_CLOSE_CONTEXT_COMPLETE = "com.tencent.avsdk.ACTION_CLOSE_CONTEXT_COMPLETE";
    public static final String ACTION_ROOM_CREATE_COMPLETE = "com.tencent.avsdk.ACTION_ROOM_CREATE_COMPLETE";
    public static final String ACTION_CLOSE_ROOM_COMPLETE = "com.tencent.avsdk.ACTION_CLOSE_ROOM_COMPLETE";
    public static final String ACTION_ROOM_VALID = "com.tencent.avsdk.ACTION_ROOM_VALID";
    public static final String ACTION_ENABLE_CAMERA_COMPLETE = "com.tencent.avsdk.ACTION_ENABLE_CAMERA_COMPLETE";
    public static final String ACTION_SWITCH_CAMERA_COMPLETE = "com.tencent.avsdk.ACTION_SWITCH_CAMERA_COMPLETE";
    public static final String ACTION_OUTPUT_MODE_CHANGE = "com.tencent.avsdk.ACTION_OUTPUT_MODE_CHANGE";
    public static final String ACTION_SURFACE_CREATED = "com.tencent.avsdk.ACTION_SURFACE_CREATED";

    public static final String EXTRA_AV_ERROR_RESULT = "av_error_result";
    /**
     * Result codes used in that extra and as toggle return values; every refusal in this class
     * reports 1, including a camera operation already in progress.
     */
    private static final int AV_OK = 0;
    private static final int ERR_NOT_IN_ROOM = 1;

    /**
     * Created lazily in the synchronized getInstance; context arguments after the first call are
     * ignored.
     */
    private static QavsdkControl instance;

    private final Context mContext;
    private final AVRoomControl mRoomControl = new AVRoomControl();
    private AVContext mAVContext;
    private String mSelfIdentifier = "";
    private String mPeerIdentifier = "";
    private boolean mIsEnableCamera;
    private boolean mIsFrontCamera = true;
    private boolean mIsInOnOffCamera;
    private boolean mIsInSwitchCamera;
    private boolean mUserRenderEnabled;
    private boolean mLocalHasVideo;
    private boolean mRemoteHasVideo;
    private String mRemoteIdentifier;
    private int mRotation;
    private int mNetType;
    private View mRootView;

    private QavsdkControl(Context context) {
        // Keeps the application context, so the singleton holds no activity.
        mContext = context.getApplicationContext();
    }

    public static synchronized QavsdkControl getInstance(Context context) {
        if (instance == null) {
            instance = new QavsdkControl(context);
        }
        return instance;
    }

    public void setOnGetUsernameListener(AVRoomControl.OnGetUsernameListener listener) {
        mRoomControl.setOnGetUsernameListener(listener);
    }

    /** 以用户标识和签名启动上下文 */
    public void startContext(String identifier, String usersig) {
        // The identifier is replaced on every call, while an existing AVContext is reused, so
        // repeated calls keep one context.
        mSelfIdentifier = identifier;
        if (mAVContext == null) {
            mAVContext = new AVContext();
        }
        // Always reports success.
        sendResult(ACTION_START_CONTEXT_COMPLETE, AV_OK);
    }

    public AVContext getAVContext() {
        return mAVContext;
    }

    public boolean isInRoom() {
        return mRoomControl.isInRoom();
    }

    /** 进入(创建)房间; 对方标识作为房间成员 */
    public void enterRoom(int relationId) {
        // Without a context the room is not entered and 1 is reported.
        if (mAVContext == null) {
            sendResult(ACTION_ROOM_CREATE_COMPLETE, ERR_NOT_IN_ROOM);
            return;
        }
        mRoomControl.enterRoom(relationId);
        // The peer joins with source type 0, so its camera flag starts false; a null or empty peer
        // is not added.
        if (mPeerIdentifier != null && mPeerIdentifier.length() > 0) {
            mRoomControl.addMember(mPeerIdentifier, 0);
        }
        // Sent in this order: room created, then room valid.
        sendResult(ACTION_ROOM_CREATE_COMPLETE, AV_OK);
        sendResult(ACTION_ROOM_VALID, AV_OK);
    }

    /** 退出房间并关闭上下文 */
    public void exitRoom() {
        // Read before AVRoomControl.exitRoom clears the flag, so the close-room broadcast goes out
        // only when a room was actually left.
        boolean wasInRoom = mRoomControl.isInRoom();
        mRoomControl.exitRoom();
        mIsEnableCamera = false;
        mLocalHasVideo = false;
        mRemoteHasVideo = false;
        if (wasInRoom) {
            sendResult(ACTION_CLOSE_ROOM_COMPLETE, AV_OK);
        }
        // The context is dropped and close-context is reported on every call, even outside a room.
        mAVContext = null;
        sendResult(ACTION_CLOSE_CONTEXT_COMPLETE, AV_OK);
    }

    public void setPeerIdentifier(String identifier) {
        mPeerIdentifier = identifier;
    }

    public String getRelationId() {
        // The room id as text, e.g. 1234 gives "1234"; it is "0" before any room is entered.
        return String.valueOf(mRoomControl.getRoomId());
    }

    public long getRoomId() {
        return mRoomControl.getRoomId();
    }

    public String getSelfIdentifier() {
        return mSelfIdentifier;
    }

    public void setSelfId(String identifier) {
        mSelfIdentifier = identifier;
    }

    public void onCreate(Application app, View contentView, boolean isFromFloatingWindow) {
        mRootView = contentView;
        // A fresh call screen resets both video flags; one reopened from the floating window keeps
        // them.
        if (!isFromFloatingWindow) {
            mLocalHasVideo = false;
            mRemoteHasVideo = false;
        }
        sendResult(ACTION_SURFACE_CREATED, AV_OK);
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        mRootView = null;
    }

    public void setLocalHasVideo(boolean hasVideo, String identifier) {
        mLocalHasVideo = hasVideo;
        // Also replaces the stored self identifier.
        mSelfIdentifier = identifier;
    }

    public void setRemoteHasVideo(boolean hasVideo, String identifier, int videoSrcType) {
        mRemoteHasVideo = hasVideo;
        // Records the remote flag and identifier for getQualityTips and the call screen.
        mRemoteIdentifier = identifier;
    }

    public boolean getIsEnableCamera() {
        return mIsEnableCamera;
    }

    public void setIsInOnOffCamera(boolean inOnOffCamera) {
        mIsInOnOffCamera = inOnOffCamera;
    }

    /** 开关本地摄像头, 返回 0 表示请求已受理, 结果以 ACTION_ENABLE_CAMERA_COMPLETE 通知 */
    public int toggleEnableCamera() {
        // Refused with 1 and no broadcast while an on/off is flagged in progress or when not in a
        // room.
        if (mIsInOnOffCamera) {
            return ERR_NOT_IN_ROOM;
        }
        if (!mRoomControl.isInRoom()) {
            return ERR_NOT_IN_ROOM;
        }
        // The busy flag is set and cleared within this call, around the flip.
        mIsInOnOffCamera = true;
        mIsEnableCamera = !mIsEnableCamera;
        mIsInOnOffCamera = false;
        Intent intent = newIntent(ACTION_ENABLE_CAMERA_COMPLETE, AV_OK);
        // Carries the new state, e.g. a camera that was off reports true.
        intent.putExtra("isEnable", mIsEnableCamera);
        mContext.sendBroadcast(intent);
        return AV_OK;
    }

    public boolean getIsFrontCamera() {
        return mIsFrontCamera;
    }

    public void setIsInSwitchCamera(boolean inSwitchCamera) {
        mIsInSwitchCamera = inSwitchCamera;
    }

    /** 切换前后摄像头 (需摄像头已打开) */
    public int toggleSwitchCamera() {
        // Refused with 1 and no broadcast while a switch is flagged in progress or while the
        // camera is off.
        if (mIsInSwitchCamera || !mIsEnableCamera) {
            return ERR_NOT_IN_ROOM;
        }
        // Starts as front, so the first switch reports isFront false.
        mIsFrontCamera = !mIsFrontCamera;
        Intent intent = newIntent(ACTION_SWITCH_CAMERA_COMPLETE, AV_OK);
        intent.putExtra("isFront", mIsFrontCamera);
        mContext.sendBroadcast(intent);
        return AV_OK;
    }

    public boolean enableUserRender(boolean enable) {
        // Returns whether the flag was stored; outside a room it is left unchanged.
        if (!mRoomControl.isInRoom()) {
            return false;
        }
        mUserRenderEnabled = enable;
        return true;
    }

    public void setRotation(int rotation) {
        mRotation = rotation;
    }

    public void setNetType(int netType) {
        mNetType = netType;
    }

    /** 免提: 音频输出为扬声器(模式 0) */
    public boolean getHandfreeChecked() {
        // False without a context; true only when the audio output mode is 0.
        return mAVContext != null && mAVContext.getAudioCtrl().getAudioOutputMode() == 0;
    }

    public void onMemberChange() {
        // A peer missing from the member list counts as having no video.
        MemberInfo remote = mRoomControl.getMemberInfo(mPeerIdentifier);
        mRemoteHasVideo = remote != null && remote.hasCameraVideo;
    }

    public List<MemberInfo> getMemberList() {
        return mRoomControl.getMemberList();
    }

    public MemberInfo getMemberInfo(String identifier) {
        return mRoomControl.getMemberInfo(identifier);
    }

    public boolean isRemoteCameraOpened() {
        // True when any member has the camera flag, not only the peer.
        for (MemberInfo info : mRoomControl.getMemberList()) {
            if (info.hasCameraVideo) {
                return true;
            }
        }
        return false;
    }

    public void requestRemoteVideo(String identifier, int videoSrcType) {
        MemberInfo info = mRoomControl.getMemberInfo(identifier);
        // Does nothing unless the member is known and has its camera flag set.
        if (info != null && info.hasCameraVideo) {
            setRemoteHasVideo(true, identifier, videoSrcType);
        }
    }

    public String getQualityTips() {
        // Empty outside a room; otherwise one line per value, e.g. "房间号: 1234" followed by the
        // stored network type number, member count, video flags and rotation.
        if (!mRoomControl.isInRoom()) {
            return "";
        }
        return "房间号: " + mRoomControl.getRoomId()
                + "\n网络类型: " + mNetType
                + "\n成员数: " + mRoomControl.getMemberList().size()
                + "\n本地视频: " + (mLocalHasVideo ? "开" : "关")
                + "\n远端视频: " + (mRemoteHasVideo ? "开" : "关")
                + "\n旋转角度: " + mRotation;
    }

    private Intent newIntent(String action, int result) {
        Intent intent = new Intent(action);
        // setPackage limits delivery to this app's own receivers.
        intent.setPackage(mContext.getPackageName());
        intent.putExtra(EXTRA_AV_ERROR_RESULT, result);
        return intent;
    }

    private void sendResult(String action, int result) {
        mContext.sendBroadcast(newIntent(action, result));
    }
}
