/*
 * Stand-in for OpenVCall's HeadsetPlugManager: passes headset plug events from the receivers to
 * the registered listeners.
 */
package io.agora.propeller.headset;

import java.util.ArrayList;
import java.util.List;

public class HeadsetPlugManager {
    public static final int BLUETOOTH = 1;

    private static final HeadsetPlugManager INSTANCE = new HeadsetPlugManager();

    private final List<IHeadsetPlugListener> listeners = new ArrayList<IHeadsetPlugListener>();

    public static HeadsetPlugManager getInstance() {
        return INSTANCE;
    }

    public synchronized void registerHeadsetPlugListener(IHeadsetPlugListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void unregisterHeadsetPlugListener(IHeadsetPlugListener listener) {
        listeners.remove(listener);
    }

    public void notifyHeadsetPlugged(boolean plugged, Object... extraData) {
        List<IHeadsetPlugListener> copy;
        synchronized (this) {
            copy = new ArrayList<IHeadsetPlugListener>(listeners);
        }
        for (IHeadsetPlugListener l : copy) {
            l.notifyHeadsetPlugged(plugged, extraData);
        }
    }
}
