/*
 * Shows an invitation naming the given hospital, with a confirm and a cancel button whose taps go
 * to the listeners set for them.
 */
package com.bellalia.dgroupdoctor.widget.dialog;

import android.content.Context;
import android.view.View;

import com.bellalia.common.widget.CustomDialog;

/**
 * Invitation from a hospital to join it; confirm opens the hospital list.
 */
public class HomeInviteDialog extends CustomDialog {

    private View.OnClickListener confirmListener;
    private View.OnClickListener cancelListener;

    public HomeInviteDialog(Context context, String hospitalName) {
        super(context);
        // The hospital name is put in front of the fixed question as given. Each handler reads its
        // listener at tap time. With no listener the tap closes the dialog; a listener that is set
        // must close it itself.
        setUp("医院邀请", hospitalName + "邀请您加入，是否前往查看？", "去查看", "取消", new View.OnClickListener() {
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
