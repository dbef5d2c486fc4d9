/*
 * Subclass that adds nothing to the shared DrugDayDialog; both constructors pass their arguments
 * straight to the parent.
 */
package com.bellalia.healthplanlibrary.doctor.widget.dialog;

import android.content.Context;

/**
 * The app's DrugDayDialog under this package.
 */
public class DrugDayDialog extends com.bellalia.dgroupdoctor.widget.dialog.DrugDayDialog {

    public DrugDayDialog(Context context) {
        super(context);
    }

    public DrugDayDialog(Context context, String title, String[] data, int current) {
        super(context, title, data, current);
    }
}
