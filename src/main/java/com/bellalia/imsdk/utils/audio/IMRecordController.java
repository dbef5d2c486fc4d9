/*
 * Turns a press-and-hold on a view into one voice clip. ACTION_DOWN starts a MediaRecorder writing
 * AMR narrowband to a new file in the cache's voice folder; a release or a system cancel stops it
 * and chooses between success and cancel. Only one recorder is tracked, and stop does nothing
 * while it is null, so a failed start produces no later callback. Successful clips stay on disk
 * for the listener; cancelled ones are deleted.
 */
package com.bellalia.imsdk.utils.audio;

import android.content.Context;
import android.media.MediaRecorder;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;

/**
 * 按住录音: touch down starts recording, up ends it (len in seconds), a slide up or a recording
 * shorter than one second cancels it.
 */
public class IMRecordController implements View.OnTouchListener {
    private static final int MIN_SECONDS = 1;
    private Context mContext;
    private RecordListener mListener;
    private MediaRecorder mRecorder;
    private String mFilePath;
    private long mStartTime;
    private float mDownY;

    public IMRecordController(Context context) {
        mContext = context;
    }

    public void setRecordListener(RecordListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Every action returns true: consuming ACTION_DOWN is what makes the view deliver the
        // later UP or CANCEL here.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getY();
                start();
                return true;
            case MotionEvent.ACTION_UP:
                // Cancels only when the finger ends more than the view's own height above where it
                // went down. With a 100px view, down at 50 and up at -60 gives 110, so the clip is
                // dropped.
                stop(mDownY - event.getY() > v.getHeight());
                return true;
            case MotionEvent.ACTION_CANCEL:
                stop(true);
                return true;
            default:
                return true;
        }
    }

    /** 取消正在进行的录音 */
    public void cancel() {
        if (mRecorder != null) {
            stop(true);
        }
    }

    private void start() {
        File dir = new File(mContext.getCacheDir(), "voice");
        dir.mkdirs();
        mFilePath = new File(dir, System.currentTimeMillis() + ".amr").getAbsolutePath();
        mStartTime = System.currentTimeMillis();
        try {
            mRecorder = new MediaRecorder();
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mRecorder.setOutputFile(mFilePath);
            mRecorder.prepare();
            mRecorder.start();
        } catch (Exception e) {
            e.printStackTrace();
            if (mRecorder != null) {
                mRecorder.release();
                mRecorder = null;
            }
            new File(mFilePath).delete();
            return;
        }
        if (mListener != null) {
            mListener.onRecordStart();
        }
    }

    private void stop(boolean cancel) {
        if (mRecorder == null) {
            return;
        }
        try {
            // MediaRecorder.stop throws when almost nothing was recorded; the recorder is released
            // regardless.
            mRecorder.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
        mRecorder.release();
        mRecorder = null;
        // Whole seconds, truncated: 1999 ms counts as 1 and succeeds, while 900 ms counts as 0 and
        // is cancelled.
        int len = (int) ((System.currentTimeMillis() - mStartTime) / 1000);
        if (cancel || len < MIN_SECONDS) {
            new File(mFilePath).delete();
            if (mListener != null) {
                mListener.onRecordCancel();
            }
        } else if (mListener != null) {
            mListener.onRecordSuccess(mFilePath, len);
        }
    }
}
