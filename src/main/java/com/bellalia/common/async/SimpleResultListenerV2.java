/*
 * Callback with empty success, error and completion hooks that subclasses override selectively.
 */
package com.bellalia.common.async;

public class SimpleResultListenerV2 {
    public static int RES_CODE_DATA_ERR = -2;
    public void onSuccess(String s) {
    }

    public void onError(String str) {
    }

    public void onDone() {
    }
}
