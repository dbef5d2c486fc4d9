/*
 * openUi packs the message and the cancelable flag into the intent, and onCreate reads them back
 * to build the alert. The activity finishes whenever the alert is dismissed, by a button or by the
 * back key. Choosing to log in again finishes every activity tracked by AppManager and then jumps
 * to the login screen through JumpHelper.
 */
package com.bellalia.common.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.bellalia.common.AppManager;
import com.bellalia.common.utils.JumpHelper;

/**
 * Tells the user the session has ended (the server's message) and takes them to the login screen;
 * when cancelable, the alert may also just be closed.
 */
public class LoginOutAlertActivity extends Activity {

    private static final String EXTRA_MSG = "msg";
    private static final String EXTRA_CANCELABLE = "cancelable";

    public static void openUi(Context context, String msg, boolean cancelable) {
        Intent intent = new Intent(context, LoginOutAlertActivity.class);
        intent.putExtra(EXTRA_MSG, msg);
        intent.putExtra(EXTRA_CANCELABLE, cancelable);
        // A context that is not an Activity, such as a service or the application context, can
        // only start an activity with NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing flag reads as cancelable.
        boolean cancelable = getIntent().getBooleanExtra(EXTRA_CANCELABLE, true);
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage(getIntent().getStringExtra(EXTRA_MSG))
                .setCancelable(cancelable)
                .setPositiveButton("重新登录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // All earlier screens are finished before the jump. The application
                        // context is used because this activity is itself about to finish.
                        AppManager.getAppManager().finishAllActivity();
                        JumpHelper.jump(getApplicationContext(), null, "LoginActivity", 0);
                        finish();
                    }
                });
        // When not cancelable, the dialog has no cancel button and ignores back, so logging in
        // again is the only way out.
        if (cancelable) {
            builder.setNegativeButton("取消", null);
        }
        // Finishing on any dismissal keeps this window-less activity from staying open once its
        // dialog has gone.
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
        builder.show();
    }
}
