/*
 * Decides when to show the gesture lock screen after the app comes back to the foreground. onStop
 * records the time only when no process of the app is in the foreground. onResume then opens the
 * lock screen if 30 seconds or more have passed, or if forceShowPassword is set. The timing fields
 * are static, so every activity that owns an instance shares them. The lock screen opens only if
 * the current user's stored gesture record has the gesture lock turned on.
 */
package com.bellalia.common.media.config;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.Context;
import android.content.Intent;

import java.util.List;

public class GestureConfig {

    public static final String TAG = "BaseActivity";
    /**
     * Background time that triggers the lock, in milliseconds: 30 * 1000 = 30,000.
     */
    public static final int intervartime = 30 * 1000;
    public static boolean forceShowPassword = false;
    /**
     * Time the app went to the background; 0 means it has not gone there since the last check.
     */
    public static long mIntoBackTime = 0;
    public static boolean isRestart = false;
    static long intoForwordTime;
    boolean changeTitlebarColor;
    Context activity;

    public GestureConfig(Context activity) {
        this.activity = activity;
    }

    /**
     * Example: background at 100,000 ms and resume at 131,000 ms gives 31,000, which is at least
     * 30,000, so the lock opens; either way both the flag and the time are reset.
     */
    public void onResume() {
        intoForwordTime = System.currentTimeMillis();
        if ((mIntoBackTime > 0 && (intoForwordTime - mIntoBackTime) >= intervartime)
                || forceShowPassword) {
            startGestureActivity();
        }
        forceShowPassword = false;
        mIntoBackTime = 0;

    }

    /**
     * Opens GestureActivity by class name in the app package with type 3 and this TAG as its
     * source. NEW_TASK is needed because the context may not be an activity. Touch ID mode is used
     * when opentouchid is set, password mode otherwise. Launch errors are swallowed, and the
     * launch is skipped when a gesture activity is already on top.
     */
    public void startGestureActivity() {
        final GesturePasswordDao gesturePasswordDao = new GesturePasswordDao(activity);
        GesturePassword gesturePassword = null;
        if (gesturePasswordDao != null) {
            gesturePassword = gesturePasswordDao.getGesturePassword();
        }

        Intent intent = new Intent();
        intent.setClassName("com.bellalia.dgroupdoctorcompany",
                "com.bellalia.dgroupdoctorcompany.activity.GestureActivity");
        int type = 3;
        intent.putExtra("type", type);
        intent.putExtra("from", TAG);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if (gesturePasswordDao != null && gesturePassword != null
                && gesturePassword.whetherOpenGestrue) {
            if (gesturePassword.opentouchid) {
                intent.putExtra("lock_mode", LockMode.TOUCHID);
            } else {
                intent.putExtra("lock_mode", LockMode.VERIFY_PASSWORD);
            }

            try {
                if (!isGestureActivity(activity))
                    activity.startActivity(intent);
            } catch (Exception e) {
            }

        }
        forceShowPassword = false;
        mIntoBackTime = 0;
    }

    /**
     * Moving between the app's own activities keeps a process in the foreground, so the time stays
     * 0 and no lock follows.
     */
    public void onStop(Context context) {
        if (!isAppOnForeground()) {
            mIntoBackTime = System.currentTimeMillis();
        }
    }

    public boolean isAppOnForeground() {
        boolean isAppOnForeground = false;
        ActivityManager activityManager = (ActivityManager) activity.getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = activity.getApplicationContext().getPackageName();

        List<RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        if (appProcesses == null)
            return isAppOnForeground;

        for (RunningAppProcessInfo appProcess : appProcesses) {
            // contains() also matches the app's own sub-processes whose names start with the
            // package name.
            if (appProcess.processName.contains(packageName)
                    && appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                isAppOnForeground = true;
                break;
            }
        }
        return isAppOnForeground;
    }

    /**
     * Looks at the top activity of the top running task and checks, ignoring case, whether its
     * class name contains "gestureactivity".
     */
    public static boolean isGestureActivity(Context context) {
        boolean result = false;
        /**
         * 获取ActivityManager对象
         */
        final ActivityManager activityManager = (ActivityManager) context
                .getApplicationContext().getSystemService(
                        Context.ACTIVITY_SERVICE);

        List<RunningTaskInfo> forGroundActivity = activityManager
                .getRunningTasks(1);

        RunningTaskInfo currentActivity;

        currentActivity = forGroundActivity.get(0);

        /**
         * 获取Activity的全名
         */
        String activityName = currentActivity.topActivity.getClassName();
        result = activityName.toLowerCase().contains("gestureactivity");

        return result;
    }

}
