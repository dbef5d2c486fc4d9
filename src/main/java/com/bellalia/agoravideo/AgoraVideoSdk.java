/*
 * Process-wide entry point that holds the application context and the engine worker thread, which
 * initWorkerThread creates before a call is started or accepted. It also carries two replaceable
 * hooks for the call screen: what pressing "add" does, and whether the add button is hidden.
 */
package com.bellalia.agoravideo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.bellalia.agoravideo.activity.VChatMemberActivity;

import io.agora.openvcall.model.WorkerThread;

/**
 * 视频通话模块入口: 持有引擎工作线程, 以及通话界面调用的"添加成员"回调
 */
public class AgoraVideoSdk {

    /** 通话中点"添加"时调用 */
    public interface AgoraVideoSdkListener {
        void goAddMember(Activity activity);
    }

    /** 通话界面是否隐藏"添加"按钮 */
    public interface MemberHandler {
        boolean hideAdd();
    }

    private static final AgoraVideoSdk INSTANCE = new AgoraVideoSdk();

    private Context mContext;
    private WorkerThread mWorkerThread;

    /** 默认: 打开成员选择界面, 选择群里尚未在通话中的成员 */
    public AgoraVideoSdkListener agoraVideoSdkListener = new AgoraVideoSdkListener() {
        @Override
        public void goAddMember(Activity activity) {
            Intent intent = new Intent(activity, VChatMemberActivity.class);
            intent.putExtra(VChatMemberActivity.INTENT_ADD_MEMBER, true);
            activity.startActivity(intent);
        }
    };

    /** 默认: 群成员都已在通话中时隐藏"添加" */
    public MemberHandler memberHandler = new MemberHandler() {
        @Override
        public boolean hideAdd() {
            // Hides the button exactly when getAddableMembers returns an empty list.
            return AgoraVChatManager.getInstance().getAddableMembers().isEmpty();
        }
    };

    public static AgoraVideoSdk getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Stores the application context on every call but creates the worker thread only the first
     * time; before this, getContext and getWorkerThread return null.
     */
    public synchronized void initWorkerThread(Context context) {
        mContext = context.getApplicationContext();
        if (mWorkerThread == null) {
            mWorkerThread = new WorkerThread(mContext);
        }
    }

    public synchronized WorkerThread getWorkerThread() {
        return mWorkerThread;
    }
}
