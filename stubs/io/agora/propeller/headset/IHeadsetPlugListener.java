/*
 * Stand-in for OpenVCall's IHeadsetPlugListener: told when a wired or Bluetooth headset comes
 * or goes.
 */
package io.agora.propeller.headset;

public interface IHeadsetPlugListener {
    void notifyHeadsetPlugged(boolean plugged, Object... extraData);
}
