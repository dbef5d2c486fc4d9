package com.bellalia.im.utils.audio;

/**
 * 录音结果 (the app-side name of the SDK's listener)
 */
public interface RecordListener extends com.bellalia.imsdk.utils.audio.RecordListener {
}
