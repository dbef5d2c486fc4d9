package com.bellalia.healthplanlibrary.doctor.widget.dialog;

import android.content.Context;

/**
 * The app's TimeDialog under this package.
 */
public class TimeDialog extends com.bellalia.dgroupdoctor.widget.dialog.TimeDialog {

    public TimeDialog(Context context, String date) {
        super(context, date);
    }
}
