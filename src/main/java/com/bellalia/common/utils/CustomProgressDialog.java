/*
 * Builds a progress dialog in code: createDialog lays out a centered vertical LinearLayout with a
 * spinner above a message TextView, and setMessage changes that text later. The constructor is
 * private, so createDialog is the only way to get one. It also creates the message view, which
 * setMessage needs.
 */
package com.bellalia.common.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A small progress box with a message, not cancelable by touch.
 */
public class CustomProgressDialog extends Dialog {

    private TextView mMessageView;

    private CustomProgressDialog(Context context) {
        super(context);
    }

    public static CustomProgressDialog createDialog(Context context) {
        CustomProgressDialog dialog = new CustomProgressDialog(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // 20 dp of padding on every side, converted for the screen density; at density 3 this is
        // 20 * 3 + 0.5 = 60.5, so 60 px.
        int padding = DisplayUtil.dip2px(context, 20);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        dialog.mMessageView = new TextView(context);
        dialog.mMessageView.setGravity(Gravity.CENTER);
        layout.addView(dialog.mMessageView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setContentView(layout);
        // Only touches outside are ignored; the back key can still cancel, because setCancelable
        // keeps its default of true.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public CustomProgressDialog setMessage(String message) {
        mMessageView.setText(message);
        return this;
    }
}
