/*
 * Stand-in for the Tencent AV SDK's AVContext: gives the audio control.
 */
package com.tencent.av.sdk;

public class AVContext {
    private final AVAudioCtrl audioCtrl = new AVAudioCtrl();

    public AVAudioCtrl getAudioCtrl() {
        return audioCtrl;
    }
}
