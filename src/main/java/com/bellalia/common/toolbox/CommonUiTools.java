/*
 * A lazily created singleton whose appVersionUpdate shows an alert with a confirm button and a
 * cancel button. Confirm fires an ACTION_VIEW intent for the given address, leaving it to
 * whichever app handles that address; cancel only closes the dialog.
 */
package com.bellalia.common.toolbox;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Small dialogs shared by the library screens.
 */
public class CommonUiTools {
    private static CommonUiTools instance;

    public static CommonUiTools getInstance() {
        if (instance == null) {
            instance = new CommonUiTools();
        }
        return instance;
    }

    /**
     * Offers the new version; accepting opens its download address.
     */
    public void appVersionUpdate(final Context context, final String url) {
        new AlertDialog.Builder(context)
                .setTitle("发现新版本")
                .setMessage("是否立即更新？")
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        // NEW_TASK lets the view intent start even when context is not an
                        // Activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
