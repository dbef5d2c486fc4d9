package com.bellalia.common.widget.dialog;

import android.content.Context;

/**
 * The dgroupdoctor SelectGroupDialog, under the name the medicine screens import.
 */
public class SelectGroupDialog extends com.bellalia.dgroupdoctor.widget.dialog.SelectGroupDialog {

    public SelectGroupDialog(Context context) {
        super(context);
    }
}
