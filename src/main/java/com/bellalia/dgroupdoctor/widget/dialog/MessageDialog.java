package com.bellalia.dgroupdoctor.widget.dialog;

import android.content.Context;

/**
 * The common MessageDialog, under the name the app package imports.
 */
public class MessageDialog extends com.bellalia.common.widget.dialog.MessageDialog {

    public MessageDialog(Context context, String title, String btn1, String btn2, String message) {
        super(context, title, btn1, btn2, message);
    }
}
