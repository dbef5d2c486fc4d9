/*
 * Shows a fixed consultation notice with two buttons and forwards each tap to the listener set for
 * that button.
 */
package com.bellalia.dgroupdoctor.widget.dialog;

import android.content.Context;
import android.view.View;

import com.bellalia.common.widget.CustomDialog;

/**
 * Consultation tip: confirm opens the patient case, contact starts the video consultation.
 */
public class ConsultTipDialog extends CustomDialog {

    private View.OnClickListener confirmListener;
    private View.OnClickListener contactListener;

    public ConsultTipDialog(Context context) {
        super(context);
        // Both handlers look up their listener at tap time, so the setters work at any point
        // before the tap. With no listener a tap just closes the dialog; a listener that is set
        // must close it itself.
        setUp("会诊提示", "请先查看患者病历资料，如需与会诊医生沟通可发起视频", "查看病历", "视频沟通", new View.OnClickListener() {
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
                if (contactListener != null) {
                    contactListener.onClick(v);
                } else {
                    dismiss();
                }
            }
        });
    }

    public void setConfirmListener(View.OnClickListener listener) {
        confirmListener = listener;
    }

    public void setContactListener(View.OnClickListener listener) {
        contactListener = listener;
    }
}
