/*
 * Small overlay window drawn over other screens while a video call is minimized. The caller stores
 * the call state with setVideoParams, then show adds the view to the WindowManager; a tap removes
 * it and restarts AvActivity with that state as extras. mShowing guards show and dismiss, so the
 * view is added at most once and removed only while it is added.
 */
package com.tencent.avsdk;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.tencent.avsdk.activity.AvActivity;
import com.tencent.avsdk.control.QavsdkControl;

/**
 * 视频浮窗: 通话缩小后悬浮在其他界面之上, 点击回到通话界面 (AvActivity, extra from=true)
 */
public class FloatingVideoView extends TextView implements View.OnClickListener {

    /**
     * Call state copied into extras on tap; recvIdentifier travels as "userId" and isMicEnable as
     * "micEnable", and the other fields use their own names.
     */
    public static class VideoParams {
        public String gid;
        public boolean isSender;
        public String orderId;
        public int recvVideoSrcType;
        public String recvIdentifier;
        public String selfIdentifier;
        public long startTime;
        public boolean isMicEnable;
    }

    private final WindowManager mWindowManager;
    private VideoParams mVideoParams;
    private boolean mShowing;

    public FloatingVideoView(Context context) {
        // Uses the application context, so the overlay holds no activity.
        super(context.getApplicationContext());
        mWindowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        setText("视频通话中");
        setTextColor(Color.WHITE);
        // Black with alpha 0xCC, about 80% opaque.
        setBackgroundColor(0xCC000000);
        setGravity(Gravity.CENTER);
        setOnClickListener(this);
    }

    public void setVideoParams(VideoParams params) {
        mVideoParams = params;
    }

    public void show() {
        // Prevents adding the same view to the WindowManager twice.
        if (mShowing) {
            return;
        }
        // From Android 8.0 apps must use TYPE_APPLICATION_OVERLAY for such windows; older versions
        // use TYPE_PHONE.
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        float density = getResources().getDisplayMetrics().density;
        // 90×120 dp converted to pixels, e.g. 270×360 px at density 3; FLAG_NOT_FOCUSABLE leaves
        // key input and focus with the screen below.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams((int) (90 * density), (int) (120 * density),
                type, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        lp.gravity = Gravity.TOP | Gravity.RIGHT;
        mWindowManager.addView(this, lp);
        mShowing = true;
    }

    public void dismiss() {
        if (mShowing) {
            // Clearing mShowing lets a later show add the view again.
            mWindowManager.removeView(this);
            mShowing = false;
        }
    }

    /** 浮窗中显示对方画面 */
    public void setRemoteHasVideo(boolean hasVideo, String identifier, int videoSrcType) {
        // Forwards to the QavsdkControl singleton; this view itself does not change.
        QavsdkControl.getInstance(getContext()).setRemoteHasVideo(hasVideo, identifier, videoSrcType);
    }

    @Override
    public void onClick(View v) {
        // The overlay is removed even when there are no params to reopen the call.
        dismiss();
        if (mVideoParams == null) {
            return;
        }
        Intent intent = new Intent(getContext(), AvActivity.class);
        // NEW_TASK is needed because the context is the application context, not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("from", true);
        intent.putExtra("gid", mVideoParams.gid);
        intent.putExtra("isSender", mVideoParams.isSender);
        intent.putExtra("orderId", mVideoParams.orderId);
        intent.putExtra("recvVideoSrcType", mVideoParams.recvVideoSrcType);
        intent.putExtra("userId", mVideoParams.recvIdentifier);
        intent.putExtra("selfIdentifier", mVideoParams.selfIdentifier);
        intent.putExtra("startTime", mVideoParams.startTime);
        intent.putExtra("micEnable", mVideoParams.isMicEnable);
        getContext().startActivity(intent);
    }
}
