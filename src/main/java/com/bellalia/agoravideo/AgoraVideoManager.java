/*
 * Keeps the engine status data of each call member keyed by engine uid, along with the call screen
 * currently shown. Users are added with their surface view and looked up by uid or by IM user id.
 * The IM user id lookup goes through the chat manager's uid map. The chat manager removes single
 * users and clears everything on reset.
 */
package com.bellalia.agoravideo;

import android.app.Activity;
import android.view.SurfaceView;

import io.agora.openvcall.model.WorkerThread;
import io.agora.propeller.UserStatusData;
import io.agora.rtc.RtcEngine;

import java.util.HashMap;

/**
 * 通话中各成员的画面与静音状态 (按引擎 uid)
 */
public class AgoraVideoManager {
    public final HashMap<Integer, UserStatusData> mUsers = new HashMap<>();
    /** 当前显示的通话界面, 无则为 null */
    public Activity act;

    /**
     * An existing entry keeps its data, and only a non-null view replaces its view, which is then
     * held as a SoftReference.
     */
    public UserStatusData addUser(int uid, SurfaceView view) {
        UserStatusData data = mUsers.get(uid);
        if (data == null) {
            data = new UserStatusData(uid, view);
            mUsers.put(uid, data);
        } else if (view != null) {
            data.mView = new java.lang.ref.SoftReference<>(view);
        }
        return data;
    }

    public UserStatusData removeUser(int uid) {
        return mUsers.remove(uid);
    }

    /**
     * Returns null when the user has no uid yet, instead of assigning one.
     */
    public UserStatusData getUserData(String userId) {
        Integer uid = AgoraVChatManager.getInstance().findIntId(userId);
        return uid == null ? null : mUsers.get(uid);
    }

    public RtcEngine rtcEngine() {
        WorkerThread worker = AgoraVideoSdk.getInstance().getWorkerThread();
        return worker == null ? null : worker.getRtcEngine();
    }

    void clear() {
        mUsers.clear();
        act = null;
    }
}
