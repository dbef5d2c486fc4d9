/*
 * Holds at most one MediaPlayer at a time. play releases any earlier player, then builds a new
 * looping one with the ringtone usage and prepares it synchronously on the calling thread. stop
 * halts playback but keeps the player, while release frees it and clears the field, so the next
 * play always starts from a fresh player.
 */
package com.bellalia.common.media;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;

/**
 * Plays a sound (the ring of an incoming call) in a loop until stopped.
 */
public class SoundPlayer {

    private final Context mContext;
    private MediaPlayer mPlayer;

    public SoundPlayer(Context context) {
        // Keeping the application context means the player holds no reference to the caller's
        // activity.
        mContext = context.getApplicationContext();
    }

    public void play(Uri uri) {
        // Releasing first means repeated play calls replace the ringing sound instead of leaving
        // earlier players running.
        release();
        try {
            mPlayer = new MediaPlayer();
            mPlayer.setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE).build());
            mPlayer.setDataSource(mContext, uri);
            mPlayer.setLooping(true);
            mPlayer.prepare();
            mPlayer.start();
        } catch (Exception e) {
            // A failure at any step (bad uri, prepare error) frees the half-built player, leaving
            // mPlayer null, and the call returns silently.
            release();
        }
    }

    public void stop() {
        if (mPlayer != null) {
            try {
                // stop throws IllegalStateException in states where stopping is not allowed, and
                // that is ignored here; a stopped player is never restarted, because play always
                // builds a new one.
                mPlayer.stop();
            } catch (IllegalStateException ignored) {
            }
        }
    }

    public void release() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }
}
