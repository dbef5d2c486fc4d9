/*
 * Tells the pull-to-refresh wrapper when a pull may begin. At the start edge that is when the app
 * bar is fully expanded. At the end edge it is when the app bar is fully collapsed and the nested
 * scrolling child cannot scroll further down. The app bar's offset listener feeds both flags, and
 * it is attached on the first layout pass.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;

public class RefreshCoordinatorLayout extends CoordinatorLayout implements PullToRefreshNestInteface, AppBarLayout.OnOffsetChangedListener {
    private static final String TAG = "RefreshCoordinator";

    public RefreshCoordinatorLayout(@NonNull Context context) {
        super(context);
    }

    public RefreshCoordinatorLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    private boolean addListener;

    /**
     * The listener is attached only once; a layout without an AppBarLayout as a direct child
     * throws at its first layout.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (!addListener) {
            addListener = true;
            AppBarLayout appBar = findAppBarLayout();
            if (appBar != null) {
                appBar.addOnOffsetChangedListener(this);
            } else {
                throw new RuntimeException("需要AppBarLayout");
            }
        }
    }

    /**
     * Only direct children are searched, and the first AppBarLayout found is returned.
     */
    private AppBarLayout findAppBarLayout() {
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            if (c instanceof AppBarLayout) {
                return (AppBarLayout) c;
            }
        }
        return null;
    }

    @Override
    public boolean isPullToStart() {
        return pullToStart;
    }

    @Override
    public boolean isPullToEnd() {
        return pullToEnd;
    }

    private boolean pullToEnd;

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        // pullToEnd changes only during nested pre-scrolls, so it keeps its last value between
        // gestures. Direction 1 asks whether the target can still scroll down. offset is exactly 1
        // only when fully collapsed, as with abs(-300)/300f or a zero range.
        super.onNestedPreScroll(target, dx, dy, consumed);
        boolean v = ViewCompat.canScrollVertically(target, 1);
        pullToEnd = offset == 1 && !v;
    }

    private float offset;

    private boolean pullToStart;

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // This gives the collapsed fraction, for example -150 over a range of 300 gives 0.5. A
        // range of 0 counts as fully collapsed, since the app bar cannot move.
        int range = appBarLayout.getTotalScrollRange();
        offset = range == 0 ? 1 : (Math.abs(verticalOffset)/(float)range);
        // An offset of zero means the app bar is fully expanded.
        pullToStart = verticalOffset == 0;

    }
}
