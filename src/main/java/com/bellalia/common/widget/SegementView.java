/*
 * Places two TextView segments of equal weight side by side. mLeftSelected alone holds the state,
 * and updateState restyles both segments from it, filling the selected one with the accent color
 * and outlining the other. Taps and changeSelectTitle both go through select, which updates the
 * state and then notifies the listener. The constructor only styles the default left selection and
 * does not notify.
 */
package com.bellalia.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellalia.common.R;

/**
 * Two-segment switch (left / right). Tapping a segment selects it and reports which side is
 * selected. The texts come from the attributes segLeftText / segRightText.
 */
public class SegementView extends LinearLayout {

    public interface OnSelectedListener {
        void onSelected(boolean leftSelected);
    }

    private static final int COLOR_SELECTED = 0xFF1CB9A8;

    private TextView mLeft;
    private TextView mRight;
    private boolean mLeftSelected = true;
    private OnSelectedListener mListener;

    public SegementView(Context context) {
        this(context, null);
    }

    public SegementView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        String left = null, right = null;
        if (attrs != null) {
            // The texts come only from XML attributes; when the view is built in code, both
            // segments start with null text.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SegementView);
            left = a.getString(R.styleable.SegementView_segLeftText);
            right = a.getString(R.styleable.SegementView_segRightText);
            // recycle returns the TypedArray to its shared pool, so it must not be read afterward.
            a.recycle();
        }
        mLeft = createSegment(left, true);
        mRight = createSegment(right, false);
        updateState();
    }

    private TextView createSegment(String text, final boolean left) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(15);
        int pad = (int) (6 * getResources().getDisplayMetrics().density);
        // Horizontal padding is three times the vertical, for example 18dp by 6dp.
        tv.setPadding(pad * 3, pad, pad * 3, pad);
        tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                select(left);
            }
        });
        // Width 0 with weight 1 makes both segments share the row equally.
        addView(tv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return tv;
    }

    private void select(boolean left) {
        mLeftSelected = left;
        updateState();
        // Tapping the segment that is already selected still reports it.
        if (mListener != null) {
            mListener.onSelected(left);
        }
    }

    private void updateState() {
        style(mLeft, mLeftSelected);
        style(mRight, !mLeftSelected);
    }

    private void style(TextView tv, boolean selected) {
        GradientDrawable bg = new GradientDrawable();
        // The stroke is one pixel per dp: density 3 gives a 3 px accent outline on both segments.
        bg.setStroke((int) getResources().getDisplayMetrics().density, COLOR_SELECTED);
        bg.setColor(selected ? COLOR_SELECTED : Color.WHITE);
        tv.setBackgroundDrawable(bg);
        tv.setTextColor(selected ? Color.WHITE : COLOR_SELECTED);
    }

    /**
     * Moves the selection to the other segment and reports it.
     */
    public void changeSelectTitle() {
        select(!mLeftSelected);
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        mListener = listener;
    }
}
