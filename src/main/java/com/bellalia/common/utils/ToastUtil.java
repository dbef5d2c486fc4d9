/*
 * Shows short toasts through the application context and silently does nothing for a null context
 * or, in the text overload, an empty message; the two error helpers pass fixed messages through
 * that text overload.
 */
package com.bellalia.common.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

public class ToastUtil {

    public static void showToast(Context context, String msg) {
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        // The application context is used, so the toast never keeps a reference to the activity
        // passed in.
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, int resId) {
        if (context == null) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), resId, Toast.LENGTH_SHORT).show();
    }

    public static void showErrorNet(Context context) {
        showToast(context, "网络连接失败，请检查网络");
    }

    public static void showErrorData(Context context) {
        showToast(context, "数据加载失败");
    }
}
