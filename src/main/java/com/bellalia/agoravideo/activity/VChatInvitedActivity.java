/*
 * Screen for an incoming invite. It reads the VChatInviteParam from the intent, points the chat
 * manager's room and group at the invite, and shows the inviter found in the invite's user list.
 * Accepting creates the worker thread, hands the invite to acceptInvite and opens the call screen.
 * Refusing, by button or Back, sends a reject event to everyone in the invite's user list except
 * the logged-in user. A static instance lets other code reach the open screen, and onDestroy
 * resets the manager unless the invite was accepted or the manager now holds a different room.
 */
package com.bellalia.agoravideo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bellalia.agoravideo.AgoraVChatManager;
import com.bellalia.agoravideo.AgoraVideoSdk;
import com.bellalia.agoravideo.R;
import com.bellalia.common.BaseActivity;
import com.bellalia.imsdk.entity.GroupInfo2Bean;
import com.bellalia.imsdk.entity.VChatInviteParam;
import com.bellalia.imsdk.entity.VChatRejectParam;
import com.bellalia.imsdk.net.EventSender;
import com.bellalia.imsdk.utils.ImUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import io.agora.openvcall.ui.AgoraVChatActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 收到视频邀请 (事件 30): 显示邀请人, 接听进入通话, 拒绝回复事件 31 (reason 0)。
 * 显示期间 curRoomId 为被邀请的房间, 以便取消事件 (33) 关闭本界面、其他邀请回复忙。
 */
public class VChatInvitedActivity extends BaseActivity {
    public static final String INTENT_PARAM = "invite_param";
    private static final int EVENT_REJECT = 31;

    /**
     * Set in onCreate only after the param is found, and cleared in onDestroy only by the same
     * instance, so an older screen finishing does not unset a newer one.
     */
    private static VChatInvitedActivity instance;

    private VChatInviteParam mParam;
    private boolean mAccepted;

    public static VChatInvitedActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mParam = (VChatInviteParam) getIntent().getSerializableExtra(INTENT_PARAM);
        // Without a param the screen closes before the instance or any manager state is touched.
        if (mParam == null) {
            finish();
            return;
        }
        instance = this;
        setContentView(R.layout.agora_activity_invited);
        AgoraVChatManager man = AgoraVChatManager.getInstance();
        // Written without reset, so the manager's other fields keep their earlier values until
        // acceptInvite or onDestroy changes them.
        man.curRoomId = mParam.roomId;
        man.curGroupId = mParam.gid;
        GroupInfo2Bean.Data.UserInfo from = null;
        if (mParam.userList != null) {
            // If the inviter appears twice the last match wins; with no match the name and image
            // stay as laid out.
            for (GroupInfo2Bean.Data.UserInfo u : mParam.userList) {
                if (TextUtils.equals(u.id, mParam.fromUserId)) {
                    from = u;
                }
            }
        }
        if (from != null) {
            ((TextView) findViewById(R.id.name)).setText(from.name);
            ImageLoader.getInstance().displayImage(from.pic, (ImageView) findViewById(R.id.head_image));
        }
    }

    public void onAcceptClick(View v) {
        // Set first because finish leads to onDestroy, which would otherwise reset the state that
        // acceptInvite just set.
        mAccepted = true;
        AgoraVideoSdk.getInstance().initWorkerThread(getApplicationContext());
        AgoraVChatManager.getInstance().acceptInvite(mParam);
        Intent intent = new Intent(getApplicationContext(), AgoraVChatActivity.class);
        intent.putExtra("ecHANEL", String.valueOf(mParam.roomId)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    public void onRefuseClick(View v) {
        // Recipients are the invite's whole user list, not only the inviter, joined with a
        // trailing "|" after each id, as in the manager's joinIds.
        StringBuilder toIds = new StringBuilder();
        if (mParam.userList != null) {
            for (GroupInfo2Bean.Data.UserInfo u : mParam.userList) {
                if (!TextUtils.equals(u.id, ImUtils.getLoginUserId())) {
                    toIds.append(u.id).append("|");
                }
            }
        }
        if (toIds.length() > 0) {
            VChatRejectParam param = new VChatRejectParam();
            param.gid = mParam.gid;
            param.roomId = mParam.roomId;
            param.rejectId = ImUtils.getLoginUserId();
            // 0 is the only reason value sent from this screen.
            param.reason = 0;
            Map<String, String> extra = new HashMap<>();
            extra.put("invite", JSON.toJSONString(param));
            EventSender.getInstance(this).sendEvent(EVENT_REJECT, toIds.toString(), extra);
        }
        // The screen finishes even when no reject was sent, and onDestroy then resets the manager
        // for this room.
        finish();
    }

    @Override
    public void onBackPressed() {
        onRefuseClick(null);
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
            // Resets only when the invite was not accepted and the manager still holds this
            // invite's room, so a call set up in the meantime is left alone.
            if (!mAccepted && AgoraVChatManager.getInstance().curRoomId == mParam.roomId) {
                AgoraVChatManager.getInstance().reset();
            }
        }
        super.onDestroy();
    }
}
