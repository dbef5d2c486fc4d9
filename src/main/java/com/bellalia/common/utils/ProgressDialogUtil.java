/*
 * Creates and drives platform ProgressDialogs while avoiding window errors. show skips a dialog
 * that is already showing or whose Activity is finishing. dismiss acts only on a showing dialog
 * and catches the IllegalArgumentException thrown when its window is gone. dismissDelay runs
 * dismiss later on the main thread.
 */
package com.bellalia.common.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class ProgressDialogUtil {

    public static ProgressDialog init(Context context, String title, String message) {
        // Not cancelable by default, neither by the back key nor by touches outside.
        return init(context, title, message, false);
    }

    public static ProgressDialog init(Context context, String title, String message, boolean cancelable) {
        ProgressDialog dialog = new ProgressDialog(context);
        // An empty or null title leaves the dialog without one.
        if (!TextUtils.isEmpty(title)) {
            dialog.setTitle(title);
        }
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public static void show(ProgressDialog dialog) {
        if (dialog == null || dialog.isShowing()) {
            return;
        }
        Context context = dialog.getContext();
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        dialog.show();
    }

    public static void dismiss(ProgressDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                // the window is already gone with its activity
            }
        }
    }

    public static void dismissDelay(final ProgressDialog dialog, long delayMillis) {
        // Posted to the main looper, so it may be called from any thread; the dialog stays
        // referenced until the delay ends.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss(dialog);
            }
        }, delayMillis);
    }
}
