/*
 * Builds, in code, a bottom sheet: a bar with cancel, title and confirm sits above a WheelView
 * over a string array, which starts at a given index. Both bar buttons close the dialog. Confirm
 * then hands the listener its own view, tagged with the string at the wheel's current item.
 */
package com.bellalia.dgroupdoctor.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellalia.dgroupdoctor.widget.wheel.WheelView;
import com.bellalia.dgroupdoctor.widget.wheel.adapter.TextWheelAdapter;

/**
 * Bottom wheel picker for one value, by default the days of medication ("1" to "30").
 * On 确定 the confirm listener gets a view whose tag is the chosen value.
 */
public class DrugDayDialog extends Dialog implements View.OnClickListener {

    private final String[] data;
    private final WheelView wheel;
    private final TextView tvConfirm;
    private View.OnClickListener confirmListener;

    public DrugDayDialog(Context context) {
        // By default it shows the thirty day strings from index 0, so "1" is shown first.
        this(context, "用药天数", days(), 0);
    }

    public DrugDayDialog(Context context, String title, String[] data, int current) {
        super(context);
        this.data = data;
        // The no-title feature has to be requested before setContentView, which comes later in
        // this constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView tvCancel = barText("取消");
        tvCancel.setOnClickListener(this);
        TextView tvTitle = barText(title);
        tvTitle.setGravity(Gravity.CENTER);
        tvConfirm = barText("确定");
        tvConfirm.setOnClickListener(this);
        bar.addView(tvCancel);
        // Zero width with weight 1 lets the title take all the width the two buttons leave, which
        // pushes them to the edges.
        bar.addView(tvTitle, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(tvConfirm);
        root.addView(bar);
        wheel = new WheelView(context);
        TextWheelAdapter adapter = new TextWheelAdapter(context, data);
        adapter.setTextSize(18);
        wheel.setViewAdapter(adapter);
        // WheelView ignores an out-of-range index when it is not cyclic, so an index outside the
        // data leaves the wheel on item 0.
        wheel.setCurrentItem(current);
        root.addView(wheel, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    private static String[] days() {
        String[] days = new String[30];
        for (int i = 0; i < days.length; i++) {
            // Entry i holds i+1, so index 0 is "1" and index 29 is "30".
            days[i] = String.valueOf(i + 1);
        }
        return days;
    }

    private TextView barText(String text) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setTextSize(16);
        // This is 14dp in pixels, e.g. 28 px on each side at density 2.0.
        int pad = (int) (14 * getContext().getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        return tv;
    }

    @Override
    public void onClick(View v) {
        dismiss();
        // Dismissing comes first, so either button closes the dialog. The value is passed only for
        // confirm, and only with a listener and non-empty data. Example: with the default data and
        // the wheel on item 6, the tag is "7".
        if (v == tvConfirm && confirmListener != null && data.length > 0) {
            v.setTag(data[wheel.getCurrentItem()]);
            confirmListener.onClick(v);
        }
    }

    public void setConfirmListener(View.OnClickListener confirmListener) {
        this.confirmListener = confirmListener;
    }
}
