/*
 * Subclass that adds no behaviour of its own; its one constructor only hands the Context to the
 * dgroupdoctor dialog.
 */
package com.bellalia.healthplanlibrary.doctor.widget.dialog;

import android.content.Context;

/**
 * The app's OnlyHospitalDialog under this package.
 */
public class OnlyHospitalDialog extends com.bellalia.dgroupdoctor.widget.dialog.OnlyHospitalDialog {

    public OnlyHospitalDialog(Context context) {
        super(context);
    }
}
