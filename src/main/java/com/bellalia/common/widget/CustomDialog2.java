/*
 * Subclass of CustomDialog whose Builder has no title and reports clicks through
 * CustomClickEvent2, typed with CustomDialog2 so handlers get the subclass without a cast. Layout,
 * button order and the rule that an empty button text drops that button all come from
 * CustomDialog.setUp.
 */
package com.bellalia.common.widget;

import android.content.Context;
import android.view.View;

/**
 * The same confirmation dialog as CustomDialog, with its own click callback type.
 */
public class CustomDialog2 extends CustomDialog {

    public interface CustomClickEvent2 {
        void onClick(CustomDialog2 dialog);

        void onDismiss(CustomDialog2 dialog);
    }

    /**
     * Only this constructor exists, so the dialog always uses the default theme.
     */
    public CustomDialog2(Context context) {
        super(context);
    }

    /**
     * Every text is optional; an unset positive or negative text leaves that button out.
     */
    public static class Builder {
        private final Context context;
        private final CustomClickEvent2 event;
        private String message;
        private String positive;
        private String negative;

        public Builder(Context context, CustomClickEvent2 event) {
            this.context = context;
            this.event = event;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositive(String positive) {
            this.positive = positive;
            return this;
        }

        public Builder setNegative(String negative) {
            this.negative = negative;
            return this;
        }

        public CustomDialog2 create() {
            final CustomDialog2 dialog = new CustomDialog2(context);
            // A null title makes setUp hide the title view; positive still maps to onClick and
            // negative to onDismiss, and a null event makes both do nothing.
            dialog.setUp(null, message, positive, negative, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (event != null) {
                        event.onClick(dialog);
                    }
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (event != null) {
                        event.onDismiss(dialog);
                    }
                }
            });
            return dialog;
        }
    }
}
