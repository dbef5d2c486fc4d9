/*
 * Builds and shows a one-button notice. Builder collects the title, description, button text and
 * click handler. show() then creates a CommunityDialog, fills it through setUp with no second
 * button text or handler, shows it and returns it. A tap on the button goes to the handler with
 * the dialog, or just closes the dialog when no handler was set.
 */
package com.bellalia.dgroupdoctor.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.bellalia.common.widget.CustomDialog;

/**
 * Notice with a title, a description and one action button.
 */
public class CommunityDialog extends CustomDialog {

    public interface OnConfirmBtnClickListener {
        void onClick(Dialog dialog);
    }

    public CommunityDialog(Context context) {
        super(context);
        // Tapping outside closes the dialog, whether it was made by the builder or directly.
        setCanceledOnTouchOutside(true);
    }

    public static class Builder {
        private final Context context;
        private String title;
        private String desc;
        private String confirmText;
        private OnConfirmBtnClickListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setDesc(String desc) {
            this.desc = desc;
            return this;
        }

        public Builder setConfirmBtnText(String confirmText) {
            this.confirmText = confirmText;
            return this;
        }

        public Builder setConfirmOnClickListener(OnConfirmBtnClickListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Each call makes and shows a new dialog from the values set so far.
         */
        public CommunityDialog show() {
            final CommunityDialog dialog = new CommunityDialog(context);
            dialog.setUp(title, desc, confirmText, null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read on each tap, so a handler set on the builder after
                    // show() still takes effect. A handler that is set must dismiss the dialog
                    // itself.
                    if (listener != null) {
                        listener.onClick(dialog);
                    } else {
                        dialog.dismiss();
                    }
                }
            }, null);
            dialog.show();
            return dialog;
        }
    }
}
