/*
 * Stand-in for OpenVCall's VideoPreProcessing (a native video filter): there is no video to
 * filter, so it only keeps the switch.
 */
package io.agora.propeller.preprocessing;

public class VideoPreProcessing {
    private boolean enabled;

    public void enablePreProcessing(boolean enable) {
        enabled = enable;
    }
}
