/*
 * Subclass that adds no behaviour of its own; its one constructor only hands the Context to the
 * dgroupdoctor dialog.
 */
package com.bellalia.healthplanlibrary.doctor.widget.dialog;

import android.content.Context;

/**
 * The app's SelectGroupDialog under this package.
 */
public class SelectGroupDialog extends com.bellalia.dgroupdoctor.widget.dialog.SelectGroupDialog {

    public SelectGroupDialog(Context context) {
        super(context);
    }
}
