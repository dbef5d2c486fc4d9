/*
 * Builds a confirmation dialog entirely in code: a white vertical layout with an optional title, a
 * message and a row of up to two equal-width buttons, negative on the left. The Builder collects
 * the texts and one CustomClickEvent, and create wires the positive button to onClick and the
 * negative one to onDismiss. Neither button closes the dialog itself, so the handler has to
 * dismiss it. CustomDialog2 reuses setUp with its own callback type.
 */
package com.bellalia.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Confirmation dialog: optional title, a message and up to two buttons. The positive button
 * calls CustomClickEvent.onClick, the negative one onDismiss; the handler closes the dialog.
 */
public class CustomDialog extends Dialog {

    /**
     * Protected so subclasses can change the title after setUp; it stays null until setUp runs.
     */
    protected TextView titleView;

    public interface CustomClickEvent {
        void onClick(CustomDialog dialog);

        void onDismiss(CustomDialog dialog);
    }

    public CustomDialog(Context context) {
        super(context);
        // A window feature has to be requested before any content is set, so this runs in the
        // constructor, ahead of setUp's setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public CustomDialog(Context context, int theme) {
        super(context, theme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * Lays out the title, message and buttons; a button whose text is empty is left out.
     */
    protected void setUp(String title, String message, String positive, String negative,
                         View.OnClickListener onPositive, View.OnClickListener onNegative) {
        Context context = getContext();
        // Sizes are given in dp and scaled by density; at density 2 the minimum width is 560 px
        // and the padding 40 px.
        float d = context.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setMinimumWidth((int) (280 * d));
        int pad = (int) (20 * d);
        titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextSize(17);
        titleView.setTextColor(Color.BLACK);
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(pad, pad, pad, 0);
        // GONE rather than INVISIBLE, so an absent title takes no space.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        root.addView(titleView);
        TextView tvMessage = new TextView(context);
        tvMessage.setText(message);
        tvMessage.setTextSize(15);
        tvMessage.setTextColor(0xFF333333);
        tvMessage.setGravity(Gravity.CENTER);
        tvMessage.setPadding(pad, pad, pad, pad);
        root.addView(tvMessage);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        // Negative is added first, so it sits on the left; if only one text is given, that single
        // button fills the row.
        addButton(buttons, negative, 0xFF666666, onNegative, d);
        addButton(buttons, positive, 0xFF1CB9A8, onPositive, d);
        root.addView(buttons);
        setContentView(root);
    }

    private void addButton(LinearLayout parent, String text, int color, View.OnClickListener listener, float d) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setTextSize(16);
        button.setTextColor(color);
        button.setGravity(Gravity.CENTER);
        button.setOnClickListener(listener);
        // Width 0 with weight 1 splits the row equally among the buttons actually added; each is
        // 48dp tall.
        parent.addView(button, new LinearLayout.LayoutParams(0, (int) (48 * d), 1));
    }

    /**
     * All texts start as null; a null positive or negative text leaves that button out, and a null
     * message shows an empty message line.
     */
    public static class Builder {
        private final Context context;
        private final CustomClickEvent event;
        private String title;
        private String message;
        private String positive;
        private String negative;

        public Builder(Context context, CustomClickEvent event) {
            this.context = context;
            this.event = event;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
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

        public CustomDialog create() {
            final CustomDialog dialog = new CustomDialog(context);
            // With a null event both buttons do nothing and the dialog stays open.
            dialog.setUp(title, message, positive, negative, new View.OnClickListener() {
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
