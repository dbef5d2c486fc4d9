/*
 * Builds, in code, a dialog with a DatePicker above cancel and confirm buttons. The constructor
 * presets the picker from an optional date string. Confirm closes the dialog and passes the
 * picker's date to the listener as a four-digit year, then a two-digit month and a two-digit day,
 * joined by dashes.
 */
package com.bellalia.dgroupdoctor.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

/**
 * Date picker dialog. It opens on the given "yyyy-MM-dd" date (today when none or unreadable)
 * and reports the chosen date as "yyyy-MM-dd" on 确定.
 */
public class TimeDialog extends Dialog {

    public interface OnTimeResultListener {
        void onTimeResult(String result);
    }

    private final DatePicker mPicker;
    private OnTimeResultListener mListener;

    public TimeDialog(Context context) {
        this(context, null);
    }

    public TimeDialog(Context context, String date) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        mPicker = new DatePicker(context);
        if (date != null) {
            // A dash, a slash or a space may separate the parts, so slashes are read the same as
            // dashes.
            String[] parts = date.trim().split("[-/ ]");
            try {
                // DatePicker months count from 0, so a month part of 3 is set as 2. The picker is
                // updated only once all three parts have parsed. A missing part or a non-number
                // throws, is caught below, and leaves the picker unchanged.
                mPicker.updateDate(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) - 1, Integer.parseInt(parts[2]));
            } catch (RuntimeException e) {
                // not a yyyy-MM-dd date: keep today
            }
        }
        root.addView(mPicker);
        LinearLayout buttons = new LinearLayout(context);
        // Each button gets zero width and weight 1, so the two split the row evenly.
        buttons.addView(button("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        }), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(button("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before reporting; with no listener, confirm only closes it.
                dismiss();
                if (mListener != null) {
                    // Adds one back to the 0-based month and pads with zeros, so month index 2 and
                    // day 5 give "-03-05" after the year. Locale.CHINA keeps the digits ASCII.
                    mListener.onTimeResult(String.format(Locale.CHINA, "%04d-%02d-%02d",
                            mPicker.getYear(), mPicker.getMonth() + 1, mPicker.getDayOfMonth()));
                }
            }
        }), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        setContentView(root);
    }

    private TextView button(String text, View.OnClickListener listener) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setTextSize(16);
        tv.setGravity(Gravity.CENTER);
        // This is 12dp in pixels, e.g. 36 px at density 3.0.
        int pad = (int) (12 * getContext().getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        tv.setOnClickListener(listener);
        return tv;
    }

    public void setOnTimeResultListener(OnTimeResultListener listener) {
        mListener = listener;
    }
}
