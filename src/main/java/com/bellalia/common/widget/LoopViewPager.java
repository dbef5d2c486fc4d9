/*
 * Drives a ViewPager as an auto-advancing banner. A Runnable on the main-thread Handler moves to
 * the next page and reposts itself every INTERVAL ms. startBanner arms it, detaching from the
 * window cancels it, and reattaching arms it again if it had been started. A page listener
 * registered in the constructor recolors the dots built by setDotParent, so the dots follow both
 * automatic and manual paging, and mScanScroll gates both touch entry points.
 */
package com.bellalia.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Banner pager: turns to the next page every few seconds (wrapping round), keeps a row of dots
 * in step with the page, and can be made not to react to swipes.
 */
public class LoopViewPager extends ViewPager {

    private static final long INTERVAL = 3000;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private ViewGroup mDotParent;
    private boolean mScanScroll = true;
    private boolean mRunning;

    private final Runnable mNext = new Runnable() {
        @Override
        public void run() {
            if (getAdapter() != null && getAdapter().getCount() > 1) {
                // The modulo wraps the last page back to the first: with 4 pages, item 3 goes to
                // 0. With fewer than two pages the turn is skipped, but the loop keeps
                // rescheduling.
                setCurrentItem((getCurrentItem() + 1) % getAdapter().getCount(), true);
            }
            mHandler.postDelayed(this, INTERVAL);
        }
    };

    public LoopViewPager(Context context) {
        this(context, null);
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateDots(position);
            }
        });
    }

    public void setDotParent(ViewGroup parent) {
        mDotParent = parent;
        // Dots are built from the adapter count at this moment, so the adapter must be set first.
        // With no adapter the row stays empty.
        mDotParent.removeAllViews();
        int count = getAdapter() == null ? 0 : getAdapter().getCount();
        int size = (int) (6 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.setMargins(size / 2, 0, size / 2, 0);
            mDotParent.addView(dot, lp);
        }
        updateDots(getCurrentItem());
    }

    private void updateDots(int position) {
        if (mDotParent == null) {
            return;
        }
        for (int i = 0; i < mDotParent.getChildCount(); i++) {
            GradientDrawable d = new GradientDrawable();
            d.setShape(GradientDrawable.OVAL);
            // The selected dot is opaque white and the rest are half-transparent white.
            d.setColor(i == position ? Color.WHITE : 0x80FFFFFF);
            mDotParent.getChildAt(i).setBackgroundDrawable(d);
        }
    }

    public void startBanner() {
        // Removing the callback first stops repeated calls from stacking several loops, which
        // would turn pages faster than INTERVAL.
        mHandler.removeCallbacks(mNext);
        mRunning = true;
        mHandler.postDelayed(mNext, INTERVAL);
    }

    public void setScanScroll(boolean scanScroll) {
        mScanScroll = scanScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false without calling super means the pager never sees the gesture, so no
        // swipe can start.
        return mScanScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mScanScroll && super.onTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mRunning) {
            startBanner();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        mHandler.removeCallbacks(mNext);
        super.onDetachedFromWindow();
    }
}
