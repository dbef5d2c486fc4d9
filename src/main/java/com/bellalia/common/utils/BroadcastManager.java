/*
 * Wraps LocalBroadcastManager so broadcasts stay inside the app, and maps each action name to at
 * most one registered receiver. addAction drops any receiver already held for that name before
 * registering the new one, and destroy unregisters by name.
 */
package com.bellalia.common.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import java.util.HashMap;
import java.util.Map;

/**
 * In-app broadcasts by action name: one receiver an action, removed by the same name.
 */
public class BroadcastManager {

    private static BroadcastManager instance;

    private final LocalBroadcastManager mManager;
    private final Map<String, BroadcastReceiver> mReceivers = new HashMap<>();

    private BroadcastManager(Context context) {
        // The application context keeps the process-wide instance from holding an activity.
        mManager = LocalBroadcastManager.getInstance(context.getApplicationContext());
    }

    /**
     * The first caller's context fixes the instance for the life of the process; contexts passed
     * later are ignored.
     */
    public static synchronized BroadcastManager getInstance(Context context) {
        if (instance == null) {
            instance = new BroadcastManager(context);
        }
        return instance;
    }

    public void addAction(String action, BroadcastReceiver receiver) {
        destroy(action);
        mReceivers.put(action, receiver);
        mManager.registerReceiver(receiver, new IntentFilter(action));
    }

    public void sendBroadcast(String action) {
        // The intent carries only the action, with no extras.
        mManager.sendBroadcast(new Intent(action));
    }

    public void destroy(String action) {
        BroadcastReceiver receiver = mReceivers.remove(action);
        if (receiver != null) {
            mManager.unregisterReceiver(receiver);
        }
    }
}
