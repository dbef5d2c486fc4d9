package com.bellalia.common.widget.dialog;

import android.content.Context;

/**
 * The healthplanlibrary.doctor DrugUsageDialog, under the name the medicine screens import.
 */
public class DrugUsageDialog extends com.bellalia.healthplanlibrary.doctor.widget.dialog.DrugUsageDialog {

    public DrugUsageDialog(Context context) {
        super(context);
    }
}
