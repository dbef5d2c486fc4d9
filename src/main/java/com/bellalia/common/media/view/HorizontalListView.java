/*
 * Inflates one child per adapter item each time the data changes, with no view recycling, and lays
 * them side by side from the left padding, shifted left by mScrollX. A GestureDetector turns drags
 * into changes of mScrollX, clamped by the content width measured in the last layout, and each
 * change re-runs layout. Taps are matched to a child by x only. Because onInterceptTouchEvent
 * always returns true, children never get touch events themselves.
 */
package com.bellalia.common.media.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * A list laid out left to right, scrolled sideways by dragging; item taps reach the
 * OnItemClickListener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter mAdapter;
    /**
     * The number of pixels the content is shifted left, kept between 0 and mContentWidth minus the
     * view width.
     */
    private int mScrollX;
    /**
     * The full width of the content, paddings included; onLayout sets it and scrollContent reads
     * it.
     */
    private int mContentWidth;
    private final GestureDetector mGesture;
    /**
     * Any change or invalidation of the adapter's data rebuilds every child from scratch.
     */
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            refill();
        }

        @Override
        public void onInvalidated() {
            refill();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true from onDown is what makes the detector go on to report scrolls
                // and taps for this gesture.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // dx is the distance since the previous scroll event and is positive when the
                // finger moves left, so the content follows the finger.
                scrollContent((int) dx);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
                        // The child index serves as the adapter position because refill adds one
                        // child per item in adapter order. e.getX and the child bounds are both in
                        // this view's coordinates.
                        performItemClick(child, i, mAdapter.getItemId(i));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            // The old adapter is unregistered so its changes no longer rebuild this view.
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        // A new adapter always starts scrolled to the left edge.
        mScrollX = 0;
        refill();
    }

    private void refill() {
        // The InLayout variants add and remove children without a layout request for each child;
        // the single requestLayout at the end covers them all.
        removeAllViewsInLayout();
        if (mAdapter != null) {
            for (int i = 0; i < mAdapter.getCount(); i++) {
                // Passing null as convertView makes every item a freshly created view.
                View child = mAdapter.getView(i, null, this);
                LayoutParams params = child.getLayoutParams();
                if (params == null) {
                    params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                }
                addViewInLayout(child, -1, params, true);
            }
        }
        requestLayout();
        invalidate();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured with no limit in either direction, so each takes its natural size
        // and none is narrowed to fit this view.
        int childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), childHeightSpec);
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
        }
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // An exact height is used as given; otherwise the height is the tallest child plus
        // vertical padding. For example, children 40 and 60 high with 8 px padding top and bottom
        // give 76.
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec) : maxHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int x = getPaddingLeft() - mScrollX;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, getPaddingTop(), x + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
        // Example: with 10 px padding on each side, three children 100 wide and mScrollX 50, x
        // starts at -40 and ends at 260, so the content width is 260 + 50 + 10 = 320.
        mContentWidth = x + mScrollX + getPaddingRight();
    }

    private void scrollContent(int dx) {
        // Example: content 320 wide in a view 200 wide gives a max of 120, and larger drags stop
        // there. Content narrower than the view gives 0, so it cannot scroll.
        int max = Math.max(mContentWidth - getWidth(), 0);
        mScrollX = Math.max(0, Math.min(max, mScrollX + dx));
        requestLayout();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Taking every event here keeps drags and taps with this view's own detector.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mGesture.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
