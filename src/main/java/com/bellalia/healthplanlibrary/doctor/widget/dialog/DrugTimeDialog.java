/*
 * Shows a bottom-anchored dialog with one wheel listing day labels 第1天 up to 第N天, N given to the
 * constructor, and returns the picked day as JSON. Wheel changes store the label in day and set a
 * fresh adapter to move the highlight. On confirm the label becomes a DrugResult title and its
 * bare number the dateSeq, and the serialized result is put on the clicked view's tag before
 * confirmListener runs.
 */
package com.bellalia.healthplanlibrary.doctor.widget.dialog;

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
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.http.bean.DrugResult;
import com.bellalia.healthplanlibrary.doctor.widget.wheel.OnWheelChangedListener;
import com.bellalia.healthplanlibrary.doctor.widget.wheel.WheelView;
import com.bellalia.healthplanlibrary.doctor.widget.wheel.adapter.TextWheelAdapter;

/**
 * Filename: DrugTimeDialog.java
 */

public class DrugTimeDialog extends Dialog implements View.OnClickListener {

    private TextView tv_cancel,tv_confirm;
    private Context mContext;
    private WheelView wheel_day;
    private String[] dayData;
    private String day;
    private View.OnClickListener confirmListener,cancelListener;

    public DrugTimeDialog(Context context, int executeTime) {
        super(context, R.style.bottom_dialog);
        mContext = context;
        // executeTime 3 gives 第1天, 第2天, 第3天; zero or a negative value gives an empty array and an
        // empty wheel.
        if(executeTime > 0) {
            dayData = new String[executeTime];
            for(int i = 0; i < executeTime; i++) {
                dayData[i] = "第"+(i+1)+"天";
            }
        } else {
            dayData = new String[0];
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dialog_drugtime);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lp.dimAmount = 0.5f;
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(lp);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        tv_cancel = (TextView)findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(this);
        tv_confirm = (TextView)findViewById(R.id.tv_confirm);
        tv_confirm.setOnClickListener(this);

        // day stays null when the array is empty, since there is nothing to pick.
        day = dayData.length > 0 ? dayData[0] : null;
        wheel_day = (WheelView)findViewById(R.id.wheel_day);
        wheel_day.setViewAdapter(new TextAdapter(mContext,dayData,0));
        wheel_day.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                day = dayData[newValue];
                // A new adapter is needed because TextAdapter fixes its highlighted index when
                // built.
                wheel_day.setViewAdapter(new TextAdapter(mContext,dayData,newValue));
            }
        });

    }

    /**
     * Any touch that no view in the dialog consumes closes it without calling cancelListener.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dismiss();
        return true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_confirm) {
            if(confirmListener != null) {
                try {
                    DrugResult reslut = new DrugResult();
                    reslut.setTitle(day);
                    // Stripping 天 and 第 leaves the number: 第12天 gives "12". If day is null this
                    // throws, the catch below swallows it, and the dialog stays open with
                    // confirmListener not called.
                    String seq=day.replace("天","").trim().replace("第","").trim();
                    reslut.setDateSeq(seq);
                    Logger.e("DrugUsageDialog", JsonMananger.beanToJson(reslut));
                    // The tag carries the JSON to confirmListener, which receives this same view.
                    v.setTag(JsonMananger.beanToJson(reslut));
                    confirmListener.onClick(v);
                    dismiss();
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (id == R.id.tv_cancel) {
            if(cancelListener != null) {
                cancelListener.onClick(v);
            }
            // Cancel closes the dialog whether or not a cancelListener is set.
            dismiss();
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
     * Highlights the item at the index given at construction by recording in getItem which index
     * is being built, for configureTextView to compare.
     */
    private class TextAdapter extends TextWheelAdapter {
        // Index of current item
        int currentItem;
        // Index of item to be highlighted
        int currentValue;

        public TextAdapter (Context context, String[] items, int current) {
            super(context, items);
            this.currentValue = current;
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
            view.setPadding(10,10,10,10);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            currentItem = index;
            return super.getItem(index, cachedView, parent);
        }
    }
}
