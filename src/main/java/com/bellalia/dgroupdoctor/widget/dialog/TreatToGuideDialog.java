/*
 * Shows a confirm/cancel question whose title and text come from the caller, with each button tap
 * going to its own settable listener.
 */
package com.bellalia.dgroupdoctor.widget.dialog;

import android.content.Context;
import android.view.View;

import com.bellalia.common.widget.CustomDialog;

/**
 * Asks whether the guide should take over the treatment record (message as title, hint as text).
 */
public class TreatToGuideDialog extends CustomDialog {

    private View.OnClickListener confirmListener;
    private View.OnClickListener cancelListener;

    public TreatToGuideDialog(Context context, int theme, String message, String hint) {
        // The theme is handed to CustomDialog's two-argument constructor.
        super(context, theme);
        // The caller's message becomes the title and the hint becomes the body. Listeners are read
        // at tap time. A missing listener makes the tap close the dialog; a set one must close it
        // itself.
        setUp(message, hint, "确定", "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmListener != null) {
                    confirmListener.onClick(v);
                } else {
                    dismiss();
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelListener != null) {
                    cancelListener.onClick(v);
                } else {
                    dismiss();
                }
            }
        });
    }

    public void setConfirmListener(View.OnClickListener listener) {
        confirmListener = listener;
    }

    public void setCancelListener(View.OnClickListener listener) {
        cancelListener = listener;
    }
}
