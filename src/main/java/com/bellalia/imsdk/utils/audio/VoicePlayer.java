/*
 * Plays one clip at a time. play releases any earlier player, prepares the new one asynchronously
 * and starts it when ready; from then on a main-thread tick reports elapsed seconds until
 * completion, error or stop. Every end path goes through release, which removes the pending tick
 * and drops the player, so isPlaying already reads false when the listener hears onFinishPlay or
 * onErrorPlay.
 */
package com.bellalia.imsdk.utils.audio;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

/**
 * 播放语音(本地文件或网络地址), one clip at a time.
 */
public class VoicePlayer {
    private MediaPlayer mPlayer;
    private OnMediaStateChange mListener;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Counts up from 0 for each play; the first report, 1, comes one second after playback starts.
     */
    private int mSeconds;

    public interface OnMediaStateChange {
        void onSecondsChange(int seconds);

        void onFinishPlay(MediaPlayer mp);

        void onErrorPlay();
    }

    public void setOnMediaStateChangeListener(OnMediaStateChange listener) {
        mListener = listener;
    }

    private Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (mPlayer != null) {
                mSeconds++;
                if (mListener != null) {
                    mListener.onSecondsChange(mSeconds);
                }
                // Reschedules itself only while a player exists, so dropping the player ends the
                // loop.
                mHandler.postDelayed(this, 1000);
            }
        }
    };

    public void play(String path) {
        stop();
        mSeconds = 0;
        try {
            mPlayer = new MediaPlayer();
            mPlayer.setDataSource(path);
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    release();
                    if (mListener != null) {
                        mListener.onFinishPlay(mp);
                    }
                }
            });
            mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    release();
                    if (mListener != null) {
                        mListener.onErrorPlay();
                    }
                    // Returning true marks the error as handled, so MediaPlayer does not also call
                    // the completion listener.
                    return true;
                }
            });
            mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Ignores a preparation that finishes after this player was replaced or
                    // released.
                    if (mp != mPlayer) {
                        return;
                    }
                    mp.start();
                    mHandler.postDelayed(mTick, 1000);
                }
            });
            mPlayer.prepareAsync();
        } catch (Exception e) {
            // A bad path or source fails here synchronously and is reported through the same
            // onErrorPlay.
            release();
            if (mListener != null) {
                mListener.onErrorPlay();
            }
        }
    }

    public boolean isPlaying() {
        return mPlayer != null;
    }

    public void stop() {
        if (mPlayer != null) {
            try {
                // Stopping a player that is still preparing throws; the exception is ignored and
                // release still runs.
                mPlayer.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        release();
    }

    private void release() {
        mHandler.removeCallbacks(mTick);
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }
}
