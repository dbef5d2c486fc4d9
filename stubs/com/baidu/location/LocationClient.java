/*
 * Stand-in for Baidu location's LocationClient: there is no location service, so once started
 * each request reports, on the main thread, a result without a fix (TypeCriteriaException) to
 * the registered listeners.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option;
    private boolean started;
    private boolean pending;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            pending = false;
            if (!started) {
                return;
            }
            BDLocation location = new BDLocation(BDLocation.TypeCriteriaException);
            for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
                l.onReceiveLocation(location);
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        started = true;
        schedule();
    }

    public void stop() {
        started = false;
        pending = false;
        handler.removeCallbacks(report);
    }

    public boolean isStarted() {
        return started;
    }

    /** 0 when the request is taken, 1 when the client is not started (as the SDK returns). */
    public int requestLocation() {
        if (!started) {
            return 1;
        }
        schedule();
        return 0;
    }

    private void schedule() {
        if (!pending) {
            pending = true;
            handler.post(report);
        }
    }
}
