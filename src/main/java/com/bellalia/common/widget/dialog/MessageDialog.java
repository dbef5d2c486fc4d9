/*
 * Builds a two-button message dialog on CustomDialog's setUp. The title and button texts are fixed
 * at construction, while click listeners can be set at any time because the wrappers read them
 * only when a button is tapped.
 */
package com.bellalia.common.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bellalia.common.widget.CustomDialog;

/**
 * Message with two buttons (btn1 left, btn2 right) and an optional title. A tapped button runs
 * its listener and closes the dialog.
 */
public class MessageDialog extends CustomDialog {

    private View.OnClickListener btn1Listener;
    private View.OnClickListener btn2Listener;
    private final String title, btn1, btn2;
    public TextView tvTitle;

    public MessageDialog(Context context, String message) {
        // With only a message, there is no title and the default button texts are used.
        this(context, null, "确定", "取消", message);
    }

    public MessageDialog(Context context, String btn1, String btn2, String message) {
        this(context, null, btn1, btn2, message);
    }

    public MessageDialog(Context context, String title, String btn1, String btn2, String message) {
        super(context);
        this.title = title;
        this.btn1 = btn1;
        this.btn2 = btn2;
        // Runs after the fields are assigned, because setMessage passes title, btn1 and btn2 to
        // setUp.
        setMessage(message);
    }

    public MessageDialog(Context context, String title, String btn1, String btn2, String message, boolean cancelable) {
        this(context, title, btn1, btn2, message);
        // Cancelable is applied after the chained constructor has already run setUp.
        setCancelable(cancelable);
    }

    public void setMessage(String message) {
        // setUp puts its negative button first, so btn1 goes there.
        setUp(title, message, btn2, btn1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click(btn2Listener, v);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click(btn1Listener, v);
            }
        });
        // Exposes the title view CustomDialog holds after setUp; it is reassigned each time
        // setMessage runs.
        tvTitle = titleView;
    }

    private void click(View.OnClickListener listener, View v) {
        if (listener != null) {
            listener.onClick(v);
        }
        // Dismisses whether or not a listener was set.
        dismiss();
    }

    public void setBtn1ClickListener(View.OnClickListener listener) {
        btn1Listener = listener;
    }

    public void setBtn2ClickListener(View.OnClickListener listener) {
        btn2Listener = listener;
    }
}
