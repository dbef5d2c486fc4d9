/*
 * The outcome of one hold-to-record gesture; len is in whole seconds and is at least one.
 */
package com.bellalia.imsdk.utils.audio;

/**
 * 录音结果
 */
public interface RecordListener {
    void onRecordSuccess(String filePath, int len);

    void onRecordStart();

    void onRecordCancel();
}
