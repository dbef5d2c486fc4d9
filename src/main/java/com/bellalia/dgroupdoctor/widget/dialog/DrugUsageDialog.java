/*
 * Bottom-sheet dialog with two wheels for picking how many days (1 to 7) and how many times (1 to
 * 7) a drug is taken. Each wheel change stores the picked label and rebuilds that wheel's adapter
 * with the new index, so the selected row is drawn dark and the others in the hint color. Confirm
 * turns both labels into a DrugResult, serializes it to JSON, stores that string in the clicked
 * view's tag and passes the view to the confirm listener. Cancel calls its listener, if one is
 * set, and then dismisses.
 */
package com.bellalia.dgroupdoctor.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.bellalia.common.json.JsonMananger;
import com.bellalia.common.utils.Logger;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.http.bean.DrugResult;
import com.bellalia.dgroupdoctor.widget.wheel.OnWheelChangedListener;
import com.bellalia.dgroupdoctor.widget.wheel.WheelView;
import com.bellalia.dgroupdoctor.widget.wheel.adapter.TextWheelAdapter;

public class DrugUsageDialog extends Dialog implements View.OnClickListener {

    private TextView tv_cancel;
    private TextView tv_confirm;
    private View.OnClickListener confirmListener;
    private View.OnClickListener cancelListener;

    private WheelView wheel_day;
    private WheelView wheel_times;

    private Context mContext;
    /**
     * Currently picked labels. onCreate resets them to the first entry, the wheel listeners update
     * them, and onClick reads them.
     */
    private String day;
    private String times;

    /**
     * The labels double as data: onClick derives the period and the count from them by text
     * replacement, so changing their wording changes the result.
     */
    private String[] dayData = {"1 天", "2 天", "3 天", "4 天", "5 天", "6 天", "7 天"};

    private String[] timesData = {"1 次", "2 次", "3 次", "4 次", "5 次", "6 次", "7 次"};

    public DrugUsageDialog(Context context) {
        super(context, R.style.bottom_dialog);
        this.mContext = context;
    }

    public DrugUsageDialog(Context context, int theme) {
        super(context, theme);
        this.mContext = context;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dialog_usage);

        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        // 设置dialog以外区域变暗
        wl.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        // 设置背景变暗程度
        wl.dimAmount = 0.5F;
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(wl);
        // Setting the layout after the attributes makes the dialog span the full screen width
        // while its height wraps the content.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(this);
        tv_confirm = (TextView) findViewById(R.id.tv_confirm);
        tv_confirm.setOnClickListener(this);

        day = dayData[0];
        wheel_day = (WheelView) findViewById(R.id.wheel_day);
        wheel_day.setViewAdapter(new TextAdapter(mContext, dayData, 0));
        wheel_day.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(final WheelView wheel, int oldValue, int newValue) {
                day = dayData[newValue];
                // A fresh adapter carrying newValue is what makes the newly selected row redraw in
                // the highlight color.
                wheel_day.setViewAdapter(new TextAdapter(mContext, dayData, newValue));
            }
        });

        times = timesData[0];
        wheel_times = (WheelView) findViewById(R.id.wheel_times);
        wheel_times.setViewAdapter(new TextAdapter(mContext, timesData, 0));
        wheel_times.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(final WheelView wheel, int oldValue, int newValue) {
                times = timesData[newValue];
                wheel_times.setViewAdapter(new TextAdapter(mContext, timesData, newValue));
            }
        });

    }

    /**
     * Any touch that no child view consumes dismisses the dialog.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dismiss();
        return true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // With no confirm listener set, tapping confirm does nothing and the dialog stays open.
        if (id == R.id.tv_confirm) {
            if (confirmListener != null) {
                try {

                    // Example: with 3 天 and 2 次 picked, the title is "3 天  2 次", the period
                    // becomes "3 Day" (only the character is replaced, so the space stays) and
                    // times becomes "2".
                    DrugResult reslut = new DrugResult();
                    reslut.setUsageTitle(day + "  " + times);

                    String period = day.replace("天", "Day");
                    String timesCount = times.replace(" 次", "");
                    reslut.setPeriod(period);
                    reslut.setTimes(timesCount);

                    Logger.e("DrugUsageDialog", JsonMananger.beanToJson(reslut));
                    // The JSON travels in the view's tag, so the confirm listener can read the
                    // result from the view it receives.
                    v.setTag(JsonMananger.beanToJson(reslut));
                    confirmListener.onClick(v);

                    dismiss();
                } catch (Exception e) {
                    // A failure is only printed; if it happens before dismiss, the dialog stays
                    // open.
                    e.printStackTrace();
                }

            }
        } else {
            if (id == R.id.tv_cancel) {
                if (cancelListener != null) {
                    cancelListener.onClick(v);
                }
                dismiss();
            }
        }
    }

    public View.OnClickListener getConfirmListener() {
        return confirmListener;
    }

    public void setConfirmListener(View.OnClickListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public View.OnClickListener getCancelListener() {
        return cancelListener;
    }

    public void setCancelListener(View.OnClickListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    /**
     * Wheel text adapter that colors the row whose index equals currentValue. getItem records the
     * index it is about to build in currentItem, and configureTextView compares against that
     * recorded index. The highlight therefore depends on the base getItem configuring the row
     * inside that same call.
     */
    private class TextAdapter extends TextWheelAdapter {

        int currentValue;
        int currentItem;

        public TextAdapter(Context context, String[] data, int currentValue) {
            super(context, data);
            this.currentValue = currentValue;
            setTextSize(18);
        }

        @Override
        protected void configureTextView(TextView view) {
            super.configureTextView(view);
            if (currentItem == currentValue) {
                view.setTextColor(mContext.getResources().getColor(R.color.text_black));
            } else {
                view.setTextColor(mContext.getResources().getColor(R.color.text_hint_color));
            }
            view.setTypeface(Typeface.SANS_SERIF);
            view.setPadding(10, 10, 10, 10);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            currentItem = index;
            return super.getItem(index, cachedView, parent);
        }
    }

}
