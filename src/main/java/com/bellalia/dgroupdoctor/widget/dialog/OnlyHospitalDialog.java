/*
 * Shows a fixed notice whose confirm button is forwarded to a settable listener and whose cancel
 * button only closes.
 */
package com.bellalia.dgroupdoctor.widget.dialog;

import android.content.Context;
import android.view.View;

import com.bellalia.common.widget.CustomDialog;

/**
 * Tells a doctor certified only by a hospital to finish the practice certification; confirm leads there.
 */
public class OnlyHospitalDialog extends CustomDialog {

    private View.OnClickListener confirmListener;

    public OnlyHospitalDialog(Context context) {
        super(context);
        // Confirm goes to the listener read at tap time and closes the dialog only when no
        // listener is set. Cancel always just closes it, and nothing can replace that handler.
        setUp("提示", "您目前只完成了医院认证，完成执业资格认证后才能使用此功能", "去认证", "取消", new View.OnClickListener() {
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
                dismiss();
            }
        });
    }

    public void setConfirmListener(View.OnClickListener listener) {
        confirmListener = listener;
    }
}
