package com.bellalia.im.utils.audio;

import android.content.Context;

/**
 * 按住录音 (the app-side name of the SDK's controller)
 */
public class IMRecordController extends com.bellalia.imsdk.utils.audio.IMRecordController {
    public IMRecordController(Context context) {
        super(context);
    }
}
