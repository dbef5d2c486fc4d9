/*
 * Builds its three children in code, so it works from XML or from new. The count lives only in
 * num. setNum updates it and the label with no range check and no listener call; only the two
 * button taps notify OnNumChangeListener.
 */
package com.bellalia.medicine.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A quantity stepper: minus button, count, plus button. Tapping changes the count (never below 0,
 * at most the limit when one is set) and reports it to the listener.
 */
public class AddAndSubView extends LinearLayout {

    public interface OnNumChangeListener {
        void onNumChange(View v, int num);
    }

    private Button subButton;
    private Button addButton;
    private TextView numText;
    private int num;
    /**
     * When false, maxNum is ignored and + has no upper bound.
     */
    private boolean limited;
    private int maxNum;
    private OnNumChangeListener onNumChangeListener;

    public AddAndSubView(Context context) {
        this(context, null);
    }

    public AddAndSubView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        subButton = new Button(context);
        subButton.setText("-");
        numText = new TextView(context);
        numText.setGravity(Gravity.CENTER);
        numText.setMinWidth(dp(30));
        addButton = new Button(context);
        addButton.setText("+");
        addView(subButton);
        addView(numText);
        addView(addButton);
        // Shows 0 before the tap listeners exist, so construction never notifies.
        setNum(0);
        setViewListener();
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * Both sizes are in dp; each button gets its own LayoutParams object.
     */
    public void setButtonLayoutParm(int width, int height) {
        LayoutParams lp = new LayoutParams(dp(width), dp(height));
        subButton.setLayoutParams(lp);
        addButton.setLayoutParams(new LayoutParams(dp(width), dp(height)));
    }

    /** The art goes behind the buttons' "-" and "+", which stay to tell taking away from adding. */
    public void setButtonBgResource(int subResId, int addResId) {
        subButton.setBackgroundResource(subResId);
        addButton.setBackgroundResource(addResId);
    }

    /**
     * Checked only on the next + tap, so a count already above maxNum is left as it is;
     * setLimit(true, 0) disables + entirely.
     */
    public void setLimit(boolean limited, int maxNum) {
        this.limited = limited;
        this.maxNum = maxNum;
    }

    /**
     * Public and called from the constructor; calling it again just replaces the same two click
     * listeners.
     */
    public void setViewListener() {
        subButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // At 0 a - tap does nothing, and the listener is not called.
                if (num > 0) {
                    setNum(num - 1);
                    notifyChange();
                }
            }
        });
        addButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a limit of 3 and the count at 3, a + tap is ignored without notice; without
                // a limit it always adds one.
                if (!limited || num < maxNum) {
                    setNum(num + 1);
                    notifyChange();
                }
            }
        });
    }

    private void notifyChange() {
        if (onNumChangeListener != null) {
            onNumChangeListener.onNumChange(this, num);
        }
    }

    public void setNum(int num) {
        this.num = num;
        numText.setText(String.valueOf(num));
    }

    public int getNum() {
        return num;
    }

    /**
     * Shows - and the count again, without changing the count.
     */
    public void setSubVisiAble() {
        subButton.setVisibility(View.VISIBLE);
        numText.setVisibility(View.VISIBLE);
    }

    /** Hides - and the count: the stepper stands at zero, so + starts again from 1. */
    public void setSubInvisiAble() {
        setNum(0);
        subButton.setVisibility(View.INVISIBLE);
        numText.setVisibility(View.INVISIBLE);
    }

    public void setOnNumChangeListener(OnNumChangeListener onNumChangeListener) {
        this.onNumChangeListener = onNumChangeListener;
    }
}
