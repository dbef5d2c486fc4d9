/*
 * Stores the local user's video and audio mute flags in a private preferences file, writing with
 * apply so the write finishes in the background. It reaches the file through the SDK's stored
 * context, so initWorkerThread must have run first. When nothing is stored, video reads as muted
 * and audio reads as not muted.
 */
package com.bellalia.agoravideo.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.bellalia.agoravideo.AgoraVideoSdk;

/**
 * 通话中本人的麦克风/摄像头静音状态, 界面重进时读回
 */
public class AgoraVideoSpUtils {
    private static final String SP_NAME = "agora_video";
    private static final String KEY_VIDEO_MUTE = "video_mute";
    private static final String KEY_AUDIO_MUTE = "audio_mute";

    private static SharedPreferences sp() {
        return AgoraVideoSdk.getInstance().getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static void saveVideoMute(boolean mute) {
        sp().edit().putBoolean(KEY_VIDEO_MUTE, mute).apply();
    }

    public static void saveAudioMute(boolean mute) {
        sp().edit().putBoolean(KEY_AUDIO_MUTE, mute).apply();
    }

    public static boolean getVideoMuted() {
        return sp().getBoolean(KEY_VIDEO_MUTE, true);
    }

    public static boolean getAudioMuted() {
        return sp().getBoolean(KEY_AUDIO_MUTE, false);
    }
}
