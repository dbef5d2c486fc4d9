/*
 * Stand-in for OpenVCall's WorkerThread: owns the RtcEngine and runs the call steps on it
 * (configure, preview, join, leave). The stand-in engine does its work at once, so the steps
 * run on the caller's thread.
 */
package io.agora.openvcall.model;

import android.content.Context;
import android.view.SurfaceView;

import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;

public class WorkerThread {
    private final RtcEngine mRtcEngine;
    private final EngineConfig mEngineConfig = new EngineConfig();

    public WorkerThread(Context context) {
        mRtcEngine = RtcEngine.create(context.getApplicationContext());
    }

    public RtcEngine getRtcEngine() {
        return mRtcEngine;
    }

    public EngineConfig getEngineConfig() {
        return mEngineConfig;
    }

    public void configEngine(int vProfile, String encryptionKey, String encryptionMode) {
        mEngineConfig.mVideoProfile = vProfile;
        mRtcEngine.setVideoProfile(vProfile);
        if (encryptionKey != null && encryptionKey.length() > 0) {
            mRtcEngine.setEncryptionSecret(encryptionKey);
            mRtcEngine.setEncryptionMode(encryptionMode);
        }
    }

    public void preview(boolean start, SurfaceView view, int uid) {
        if (start) {
            mRtcEngine.setupLocalVideo(new VideoCanvas(view, 1, uid));
            mRtcEngine.startPreview();
        } else {
            mRtcEngine.stopPreview();
        }
    }

    public void joinChannel(String channel, int uid) {
        mRtcEngine.joinChannel(channel, uid);
        mEngineConfig.mChannel = channel;
        mEngineConfig.mUid = uid;
    }

    public void leaveChannel(String channel) {
        mRtcEngine.leaveChannel();
        mEngineConfig.mChannel = null;
    }
}
