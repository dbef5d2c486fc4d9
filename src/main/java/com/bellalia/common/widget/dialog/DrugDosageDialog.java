package com.bellalia.common.widget.dialog;

import android.content.Context;

/**
 * The healthplanlibrary.doctor DrugDosageDialog, under the name the medicine screens import.
 */
public class DrugDosageDialog extends com.bellalia.healthplanlibrary.doctor.widget.dialog.DrugDosageDialog {

    public DrugDosageDialog(Context context) {
        super(context);
    }
}
