/*
 * Shows or hides a small overlay while a call is in progress, driven by intents from startWork
 * carrying TYPE_SHOW or TYPE_HIDE. A show request draws the view only when the chat manager
 * reports isInChat and overlay permission is granted. Tapping the view reopens the call screen for
 * the manager's current room. Any other request, including a restart with a null intent or an
 * intent without the extra, removes the view and stops the service.
 */
package com.bellalia.agoravideo;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import io.agora.openvcall.ui.AgoraVChatActivity;

/**
 * 通话浮窗: 通话界面离开前台而通话仍在进行时显示, 点击回到通话界面; 回到通话界面或挂断时移除
 */
public class VChatFloatService extends Service {
    public static final int TYPE_SHOW = 1;
    public static final int TYPE_HIDE = 2;
    private static final String EXTRA_TYPE = "type";

    private WindowManager mWindowManager;
    private TextView mFloatView;

    public static void startWork(Context context, int type) {
        Intent intent = new Intent(context, VChatFloatService.class);
        intent.putExtra(EXTRA_TYPE, type);
        context.startService(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int type = intent == null ? TYPE_HIDE : intent.getIntExtra(EXTRA_TYPE, TYPE_HIDE);
        if (type == TYPE_SHOW && AgoraVChatManager.getInstance().isInChat) {
            showFloat();
        } else {
            hideFloat();
            stopSelf();
        }
        return START_NOT_STICKY;
    }

    private void showFloat() {
        // Repeated show requests keep the single existing view.
        if (mFloatView != null) {
            return;
        }
        // Without overlay permission on Android 6.0 and later nothing is drawn, and the service
        // keeps running.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
            return;
        }
        mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        mFloatView = new TextView(this);
        mFloatView.setText("视频通话中");
        mFloatView.setTextColor(Color.WHITE);
        mFloatView.setBackgroundColor(0xCC000000);
        mFloatView.setGravity(Gravity.CENTER);
        mFloatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), AgoraVChatActivity.class);
                // The room id is read at tap time, so it follows whichever room the manager holds
                // then.
                i.putExtra("ecHANEL", String.valueOf(AgoraVChatManager.getInstance().curRoomId));
                // NEW_TASK is required because the activity is started from a service rather than
                // an activity.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
            }
        });
        // TYPE_APPLICATION_OVERLAY from Android 8.0 on, the older phone window type below it.
        int windowType = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        float density = getResources().getDisplayMetrics().density;
        // A size of 90 by 120 dp is converted to pixels, e.g. 180 by 240 px at density 2.0;
        // FLAG_NOT_FOCUSABLE leaves key input to the window behind.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams((int) (90 * density), (int) (120 * density),
                windowType, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        lp.gravity = Gravity.TOP | Gravity.RIGHT;
        mWindowManager.addView(mFloatView, lp);
    }

    private void hideFloat() {
        // The null check makes repeated hides, and the hide in onDestroy, do nothing once the view
        // is gone.
        if (mFloatView != null) {
            mWindowManager.removeView(mFloatView);
            mFloatView = null;
        }
    }

    @Override
    public void onDestroy() {
        hideFloat();
        super.onDestroy();
    }
}
