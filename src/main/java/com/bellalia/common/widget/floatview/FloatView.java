/*
 * Lazily creates one round text button, adds it to the activity's decor view at the right edge,
 * then toggles its visibility; subclasses supply the tap action. The show, hide and
 * removeFloatView methods share mButton: show builds it only when null, hide keeps it attached,
 * and removeFloatView detaches it so the next show builds a fresh one.
 */
package com.bellalia.common.widget.floatview;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Round phone button floating over the right edge of a screen; a tap calls phoneOnclick.
 */
public abstract class FloatView {

    private final Activity mActivity;
    private TextView mButton;

    public FloatView(Activity activity) {
        mActivity = activity;
    }

    public abstract void phoneOnclick();

    public void show() {
        if (mButton == null) {
            // Sizes are dp times density: at density 2 the button is 112px square with a 24px
            // right margin.
            float d = mActivity.getResources().getDisplayMetrics().density;
            mButton = new TextView(mActivity);
            mButton.setText("电话");
            mButton.setTextColor(Color.WHITE);
            mButton.setGravity(Gravity.CENTER);
            GradientDrawable bg = new GradientDrawable();
            bg.setShape(GradientDrawable.OVAL);
            bg.setColor(0xFF1CB9A8);
            mButton.setBackgroundDrawable(bg);
            mButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    phoneOnclick();
                }
            });
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams((int) (56 * d), (int) (56 * d),
                    Gravity.END | Gravity.CENTER_VERTICAL);
            lp.rightMargin = (int) (12 * d);
            ((ViewGroup) mActivity.getWindow().getDecorView()).addView(mButton, lp);
        }
        mButton.setVisibility(View.VISIBLE);
    }

    public void hide() {
        if (mButton != null) {
            mButton.setVisibility(View.GONE);
        }
    }

    public void removeFloatView() {
        // Detaching and clearing mButton makes a later show add a new button instead of touching
        // the detached one.
        if (mButton != null) {
            ((ViewGroup) mButton.getParent()).removeView(mButton);
            mButton = null;
        }
    }
}
