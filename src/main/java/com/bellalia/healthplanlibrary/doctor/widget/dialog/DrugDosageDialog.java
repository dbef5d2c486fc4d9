/*
 * Shows a bottom-anchored dialog with three wheels for how often, how much and which unit, and
 * hands the choice back as JSON. Each wheel change stores the picked string in times, num or unit
 * and sets a fresh adapter so the new index is drawn highlighted. On confirm the three strings
 * become a DrugResult, which is serialized and put on the clicked view's tag before
 * confirmListener runs, so that listener reads the result through getTag. The wheels exist only
 * after onCreate, so setCurrentNum and setCurrentUnit belong after show, and setUnitData before
 * it.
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
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.http.bean.DrugResult;
import com.bellalia.healthplanlibrary.doctor.widget.wheel.OnWheelChangedListener;
import com.bellalia.healthplanlibrary.doctor.widget.wheel.WheelView;
import com.bellalia.healthplanlibrary.doctor.widget.wheel.adapter.TextWheelAdapter;

/**
 * Filename: DrugDosageDialog.java
 */

public class DrugDosageDialog extends Dialog implements View.OnClickListener {

    private TextView tv_cancel,tv_confirm;
    private Context mContext;
    private WheelView wheel_times,wheel_num,wheel_unit;
    /**
     * Index 0 of numData is the 适量 entry, which onClick handles apart from the numeric amounts "1"
     * to "30".
     */
    private String[] timesData= {"1次"};
    private String[] numData = {"适量","1","2","3","4","5","6","7","8","9","10","11","12","13","14","15","16","17","18","19","20","21","22","23","24","25","26","27","28","29","30"};
    private String[] unitData = {"包","粒","克","盒","袋","片","剂","瓶","毫升"};
    /**
     * Current picks; onCreate starts each at index 0 of its array and the wheel listeners keep
     * them in step.
     */
    private String times,num,unit;
    private View.OnClickListener confirmListener,cancelListener;
    public DrugDosageDialog(Context context) {
        super(context, R.style.bottom_dialog);
        mContext = context;
    }

    public DrugDosageDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dialog_dosage);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Assigning rather than OR-ing replaces every existing window flag with FLAG_DIM_BEHIND,
        // which the 0.5 dimAmount needs to take effect.
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lp.dimAmount = 0.5f;
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(lp);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        tv_cancel = (TextView)findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(this);
        tv_confirm = (TextView)findViewById(R.id.tv_confirm);
        tv_confirm.setOnClickListener(this);

        times = timesData[0];
        wheel_times = (WheelView)findViewById(R.id.wheel_times);
        wheel_times.setViewAdapter(new TextAdapter(mContext,timesData,0));
        wheel_times.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                times = timesData[newValue];
                // TextAdapter fixes its highlighted index when built, so a new one is needed on
                // each change to move the highlight.
                wheel_times.setViewAdapter(new TextAdapter(mContext,timesData,newValue));
            }
        });

        num = numData[0];
        wheel_num = (WheelView)findViewById(R.id.wheel_num);
        wheel_num.setViewAdapter(new TextAdapter(mContext,numData,0));
        wheel_num.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                num = numData[newValue];
                wheel_num.setViewAdapter(new TextAdapter(mContext,numData,newValue));
            }
        });
        // Opens the amount wheel on "1" instead of the 适量 entry at index 0.
        wheel_num.setCurrentItem(1);

        unit = unitData[0];
        wheel_unit = (WheelView)findViewById(R.id.wheel_unit);
        wheel_unit.setViewAdapter(new TextAdapter(mContext,unitData,0));
        wheel_unit.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                unit = unitData[newValue];
                wheel_unit.setViewAdapter(new TextAdapter(mContext,unitData,newValue));
            }
        });
    }

    /**
     * Exact-match search: for "3" index 3 matches, num becomes "3" and the wheel moves there. A
     * string not in numData, including null, changes nothing. wheel_num is null until onCreate
     * runs.
     */
    public void setCurrentNum(String str) {

        for(int i = 0; i < numData.length;i++) {
            if(numData[i].equals(str)) {
                num = str;
                wheel_num.setCurrentItem(i);
            }
        }
    }
    /**
     * Same search over unitData, which is the array set by setUnitData if that was called.
     */
    public void setCurrentUnit(String str) {
        for(int i = 0; i < unitData.length;i++) {
            if(unitData[i].equals(str)) {
                unit = str;
                wheel_unit.setCurrentItem(i);
            }
        }
    }

    /**
     * Any touch that no view in the dialog consumes closes it, and cancelListener is not called on
     * that path.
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
            // With no confirmListener the confirm tap does nothing and the dialog stays open.
            if(confirmListener != null) {
                try{
                    DrugResult reslut=new DrugResult();
                    // The 适量 pick sends title 适量 and quantity "0" and shows a toast asking for
                    // details in the remarks. Otherwise, with times "1次", num "3" and unit "粒",
                    // title becomes "1次  3 粒" and quantity "3".
                    if("适量".equals(num)){
                        reslut.setTitle("适量");
                        reslut.setQuantity("0");
                        ToastUtil.showToast(mContext,"请在备注中描述清楚适量的具体服用情况，正确引导患者。");
                    }else{
                        reslut.setQuantity(num);
                        reslut.setTitle(times+"  "+num +" "+unit);
                    }

                    // The unit goes out on both branches, including with 适量.
                    reslut.setUnit(unit);
                    Logger.e("DrugDosageDialog", JsonMananger.beanToJson(reslut));
                    // The tag is the only channel for the result; confirmListener receives this
                    // same view.
                    v.setTag(JsonMananger.beanToJson(reslut));
                    confirmListener.onClick(v);
                    dismiss();
                }catch (Exception e){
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
     * Read by onCreate when it builds the unit wheel and sets unit, so it must be called before
     * the dialog is first shown to change what the wheel lists.
     */
    public void setUnitData(String[] data) {
        this.unitData = data;
    }

    /**
     * getItem records the index being built before delegating, so configureTextView can compare it
     * with currentValue and draw that one item black and the others in the hint color.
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
