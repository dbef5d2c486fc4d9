/*
 * Stand-in for Agora RTC's RtcEngine. There is no media engine or network here: the engine keeps
 * the settings it is given (mute, speakerphone, local canvas, channel) and returns success
 * codes; no audio or video is captured, sent or received.
 */
package io.agora.rtc;

import android.content.Context;
import android.view.SurfaceView;

import io.agora.rtc.video.VideoCanvas;

public class RtcEngine {
    private VideoCanvas localCanvas;
    private boolean localVideoMuted;
    private boolean localAudioMuted;
    private boolean speakerphoneEnabled = true;
    private boolean previewing;
    private String channel;
    private int uid;
    private int videoProfile;
    private String encryptionSecret;
    private String encryptionMode;
    private int nextStreamId = 1;

    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    public static RtcEngine create(Context context) {
        return new RtcEngine();
    }

    private RtcEngine() {
    }

    public int setupLocalVideo(VideoCanvas local) {
        localCanvas = local;
        return 0;
    }

    public int startPreview() {
        previewing = true;
        return 0;
    }

    public int stopPreview() {
        previewing = false;
        return 0;
    }

    public int joinChannel(String channelName, int uid) {
        this.channel = channelName;
        this.uid = uid;
        return 0;
    }

    public int leaveChannel() {
        channel = null;
        return 0;
    }

    public int setVideoProfile(int profile) {
        videoProfile = profile;
        return 0;
    }

    public int setEncryptionSecret(String secret) {
        encryptionSecret = secret;
        return 0;
    }

    public int setEncryptionMode(String mode) {
        encryptionMode = mode;
        return 0;
    }

    public int muteLocalVideoStream(boolean muted) {
        localVideoMuted = muted;
        return 0;
    }

    public int muteLocalAudioStream(boolean muted) {
        localAudioMuted = muted;
        return 0;
    }

    public int setEnableSpeakerphone(boolean enabled) {
        speakerphoneEnabled = enabled;
        return 0;
    }

    public boolean isSpeakerphoneEnabled() {
        return speakerphoneEnabled;
    }

    public int switchCamera() {
        return 0;
    }

    public int createDataStream(boolean reliable, boolean ordered) {
        return nextStreamId++;
    }

    /** Nothing is sent: there is no channel behind the stand-in. */
    public int sendStreamMessage(int streamId, byte[] message) {
        return 0;
    }
}
