package com.bellalia.dgroupdoctor.widget.dialog;

import android.content.Context;

/**
 * The healthplanlibrary DrugDosageDialog, under the name the app package imports.
 */
public class DrugDosageDialog extends com.bellalia.healthplanlibrary.doctor.widget.dialog.DrugDosageDialog {

    public DrugDosageDialog(Context context) {
        super(context);
    }
}
