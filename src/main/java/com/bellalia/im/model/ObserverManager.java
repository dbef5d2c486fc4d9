/*
 * Process-wide registry of LatestChatMsgObserver listeners. Registration is synchronized and
 * ignores null and duplicate observers. notifyNewMsg snapshots the list under the lock and then
 * calls each listener outside it: directly when already on the main looper, otherwise through a
 * main-thread Handler.
 */
package com.bellalia.im.model;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * 新消息/会话变化的观察者: listeners are called on the main thread.
 */
public class ObserverManager {
    private static ObserverManager instance;
    private List<LatestChatMsgObserver> mObservers = new ArrayList<LatestChatMsgObserver>();
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public interface LatestChatMsgObserver {
        void onNewMsgReceived(Object msg, boolean isUpdate);
    }

    public static synchronized ObserverManager getInstance() {
        if (instance == null) {
            instance = new ObserverManager();
        }
        return instance;
    }

    public synchronized void addLatestChatMsgListener(LatestChatMsgObserver observer) {
        if (observer != null && !mObservers.contains(observer)) {
            mObservers.add(observer);
        }
    }

    public synchronized void removeLatestChatMsgListener(LatestChatMsgObserver observer) {
        mObservers.remove(observer);
    }

    public void notifyNewMsg(final Object msg, final boolean isUpdate) {
        final List<LatestChatMsgObserver> copy;
        synchronized (this) {
            // The copy lets listeners add or remove themselves during a callback without a
            // ConcurrentModificationException. A listener removed after the snapshot is taken
            // still receives this one call.
            copy = new ArrayList<LatestChatMsgObserver>(mObservers);
        }
        Runnable r = new Runnable() {
            @Override
            public void run() {
                for (LatestChatMsgObserver o : copy) {
                    o.onNewMsgReceived(msg, isUpdate);
                }
            }
        };
        // On the main thread the callbacks finish before notifyNewMsg returns; from other threads
        // they run later, after it returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mHandler.post(r);
        }
    }
}
