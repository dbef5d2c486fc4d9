package com.bellalia.common.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Screen-to-screen notices. There is one registry for the whole app, whichever ObserverUtil
 * instance is used. Observers are registered under a key, a Class or an instance of it; a notice
 * sent with either form reaches every observer registered under that class, and they get the
 * sender's key as their first argument. Delivery is on the main thread.
 */
public class ObserverUtil {

    private static final Map<Class<?>, List<Observer>> OBSERVERS = new HashMap<>();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static Class<?> keyClass(Object key) {
        return key instanceof Class ? (Class<?>) key : key.getClass();
    }

    public void addObserver(Object key, Observer observer) {
        if (key == null || observer == null) {
            return;
        }
        synchronized (OBSERVERS) {
            List<Observer> list = OBSERVERS.get(keyClass(key));
            if (list == null) {
                list = new ArrayList<>();
                OBSERVERS.put(keyClass(key), list);
            }
            if (!list.contains(observer)) {
                list.add(observer);
            }
        }
    }

    public void removeObserver(Object key, Observer observer) {
        if (key == null) {
            return;
        }
        synchronized (OBSERVERS) {
            List<Observer> list = OBSERVERS.get(keyClass(key));
            if (list != null) {
                list.remove(observer);
                if (list.isEmpty()) {
                    OBSERVERS.remove(keyClass(key));
                }
            }
        }
    }

    public void sendObserver(Object key, int what, Object dataObject) {
        sendObserver(key, what, 0, 0, dataObject);
    }

    public void sendObserver(final Object key, final int what, final int arg1, final int arg2,
                             final Object dataObject) {
        if (key == null) {
            return;
        }
        final List<Observer> targets;
        synchronized (OBSERVERS) {
            List<Observer> list = OBSERVERS.get(keyClass(key));
            if (list == null) {
                return;
            }
            targets = new ArrayList<>(list);
        }
        Runnable deliver = new Runnable() {
            @Override
            public void run() {
                for (Observer observer : targets) {
                    observer.onEvent(key, what, arg1, arg2, dataObject);
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver.run();
        } else {
            MAIN.post(deliver);
        }
    }
}
