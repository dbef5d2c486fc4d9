/*
 * Stand-in for OpenVCall's io.agora.propeller.UserStatusData: the state of one user in a video
 * call (video view, mute flags, voice volume, offline).
 */
package io.agora.propeller;

import android.view.SurfaceView;

import java.lang.ref.SoftReference;

public class UserStatusData {
    public int mUid;
    public SoftReference<SurfaceView> mView;
    public boolean mVideoMute;
    public boolean mAudioMute;
    public int mVolume;
    public boolean offLine;

    public UserStatusData(int uid, SurfaceView view) {
        this.mUid = uid;
        this.mView = view == null ? null : new SoftReference<SurfaceView>(view);
    }
}
