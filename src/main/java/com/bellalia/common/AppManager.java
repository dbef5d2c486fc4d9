package com.bellalia.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * The stack of open screens (every BellaLiaBaseActivity adds itself on create and leaves on
 * destroy).
 */
public class AppManager {

    private static AppManager instance;

    private final List<Activity> activityStack = new ArrayList<>();

    public static synchronized AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /** The screen on top, or null. */
    public Activity currentActivity() {
        return activityStack.isEmpty() ? null : activityStack.get(activityStack.size() - 1);
    }

    /** Closes every open screen of that class. */
    public void finishActivity(Class<?> cls) {
        for (Activity activity : new ArrayList<>(activityStack)) {
            if (activity.getClass().equals(cls)) {
                activityStack.remove(activity);
                activity.finish();
            }
        }
    }

    /**
     * Brings a screen of that class to the top: the screens above an open one are closed; when
     * none is open, one is started from the current screen.
     */
    public void showActivity(Class<?> cls) {
        int index = -1;
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            if (activityStack.get(i).getClass().equals(cls)) {
                index = i;
                break;
            }
        }
        if (index >= 0) {
            for (Activity activity : new ArrayList<>(activityStack.subList(index + 1, activityStack.size()))) {
                activityStack.remove(activity);
                activity.finish();
            }
            return;
        }
        Activity current = currentActivity();
        if (current != null) {
            current.startActivity(new Intent(current, cls));
        }
    }

    public void finishAllActivity() {
        for (Activity activity : new ArrayList<>(activityStack)) {
            activity.finish();
        }
        activityStack.clear();
    }

    /** Closes every screen. */
    public void AppExit(Context context) {
        finishAllActivity();
    }
}
