package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

public class PullToRefreshCoordinatorView extends PullToRefreshBase<RefreshCoordinatorLayout> {

    RefreshCoordinatorLayout refreshCoordinatorLayout;

    public PullToRefreshCoordinatorView(Context context, Mode mode, AnimationStyle animStyle) {
        super(context, mode, animStyle);
    }

    public PullToRefreshCoordinatorView(Context context) {
        this(context, null);
    }

    public PullToRefreshCoordinatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    /**
     * The contentLayout attribute names a layout whose root is a RefreshCoordinatorLayout. Without
     * it, as when the view is made from code, an empty RefreshCoordinatorLayout is made instead;
     * the readiness checks below depend on the field. The FrameLayout only supplies layout params,
     * since the view is not attached to it.
     */
    @Override
    protected RefreshCoordinatorLayout createRefreshableView(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToRefresh);

        int id = a.getResourceId(R.styleable.PullToRefresh_contentLayout, 0);
        if (id != 0) {
            refreshCoordinatorLayout = (RefreshCoordinatorLayout) LayoutInflater.from(context).inflate(id, new FrameLayout(context), false);
        } else {
            refreshCoordinatorLayout = new RefreshCoordinatorLayout(context, attrs);
        }
        a.recycle();
        return refreshCoordinatorLayout;
    }

    /**
     * Both readiness checks defer to the coordinator's app bar and nested-scroll state.
     */
    @Override
    protected boolean isReadyForPullEnd() {
        return refreshCoordinatorLayout.isPullToEnd();
    }

    @Override
    protected boolean isReadyForPullStart() {
        return refreshCoordinatorLayout.isPullToStart();
    }
}
