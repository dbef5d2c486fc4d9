/*
 * Stand-in for the Tencent AV SDK's AVAudioCtrl: keeps the microphone and output settings
 * (there is no audio device behind it).
 */
package com.tencent.av.sdk;

public class AVAudioCtrl {
    private boolean micEnabled = true;
    private int audioOutputMode;

    public boolean enableMic(boolean enable) {
        micEnabled = enable;
        return true;
    }

    public int getAudioOutputMode() {
        return audioOutputMode;
    }

    public boolean setAudioOutputMode(int mode) {
        audioOutputMode = mode;
        return true;
    }
}
