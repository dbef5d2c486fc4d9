/*
 * Draws a vertical picker from a WheelViewAdapter using an inner LinearLayout that is not added to
 * the view tree. That layout is refilled with the item views around currentItem, then measured and
 * drawn through a shifted canvas on every draw. Dragging adds to scrollingOffset, and doScroll
 * turns each full item height of offset into a change of currentItem, keeping the remainder. A
 * release or a tap then settles the wheel through setCurrentItem, which is where currentItem
 * changes and the changing listeners are told. Scrolling listeners hear when a drag starts and
 * when it ends.
 */
package com.bellalia.dgroupdoctor.widget.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bellalia.dgroupdoctor.widget.wheel.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker wheel. It shows the adapter's item views around the current item, which sits
 * in the middle between two lines; dragging scrolls the items and each item that reaches the
 * middle becomes the current one (reported to the changing listeners). On release the wheel
 * settles on the nearest item; a tap above or below the middle moves to the tapped item.
 */
public class WheelView extends View {

    private static final int DEF_VISIBLE_ITEMS = 5;

    private WheelViewAdapter viewAdapter;
    private int currentItem = 0;
    private int visibleItems = DEF_VISIBLE_ITEMS;
    private boolean isCyclic = false;
    /**
     * Height of one item row in pixels, taken from the first built item; it is 0 until the first
     * layout.
     */
    private int itemHeight = 0;
    /**
     * Pixels the items are drawn below their rest position; the value is positive after a drag
     * downward.
     */
    private int scrollingOffset = 0;
    private float lastTouchY;
    private float downY;
    private boolean isScrollingPerformed;

    private final LinearLayout itemsLayout;
    private final Paint linePaint = new Paint();
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

    /**
     * The item count or the views may change, so the wheel is re-measured as well as redrawn.
     */
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            requestLayout();
            invalidate();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        linePaint.setColor(0xFFDDDDDD);
        linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        // The measured height is itemHeight times visibleItems, so a new count needs a new layout.
        requestLayout();
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        if (viewAdapter != null) {
            viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        viewAdapter = adapter;
        if (viewAdapter != null) {
            viewAdapter.registerDataSetObserver(dataObserver);
        }
        requestLayout();
        invalidate();
    }

    public WheelViewAdapter getViewAdapter() {
        return viewAdapter;
    }

    public void setCyclic(boolean cyclic) {
        isCyclic = cyclic;
        // Cyclic changes which views are built, but not the height, so a redraw is enough.
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /**
     * Makes index the current item (wrapped round on a cyclic wheel; ignored when out of range
     * otherwise) and reports the change. The wheel has no animation; animated is accepted for
     * callers that ask for one.
     */
    public void setCurrentItem(int index, boolean animated) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!isCyclic) {
                return;
            }
            // Example with count 5: index -1 becomes 4 and index 7 becomes 2.
            index = ((index % count) + count) % count;
        }
        // This clears the drag remainder, which is why doScroll stores its remainder only after
        // calling here.
        scrollingOffset = 0;
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            // The loop runs over a copy, so a listener may add listeners during the callback
            // without a ConcurrentModificationException.
            for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
                listener.onChanged(this, old, currentItem);
            }
        }
        invalidate();
    }

    private int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    /** Fills the items layout with the views from current-half-1 to current+half+1. */
    private void buildItems() {
        itemsLayout.removeAllViews();
        if (viewAdapter == null) {
            return;
        }
        int count = getItemsCount();
        // Builds one more than half the visible count on each side. With 5 visible items, half is
        // 3, so the seven items from current-3 to current+3 are built. The outer ones fill the
        // edges while a drag offsets the items.
        int half = visibleItems / 2 + 1;
        for (int i = currentItem - half; i <= currentItem + half; i++) {
            int index = i;
            if (isCyclic && count > 0) {
                index = ((i % count) + count) % count;
            }
            // On a non-cyclic wheel, positions before 0 or past the end get the adapter's empty
            // item, which keeps the current item at slot half.
            View view = (index >= 0 && index < count)
                    ? viewAdapter.getItem(index, null, itemsLayout)
                    : viewAdapter.getEmptyItem(null, itemsLayout);
            if (view != null) {
                itemsLayout.addView(view, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
    }

    private void layoutItems(int width) {
        buildItems();
        // A width of 0 means unknown, so the items measure at their own width; heights are never
        // constrained.
        itemsLayout.measure(MeasureSpec.makeMeasureSpec(width, width > 0 ? MeasureSpec.EXACTLY : MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        itemsLayout.layout(0, 0, itemsLayout.getMeasuredWidth(), itemsLayout.getMeasuredHeight());
        // The first child's height is used for every row. The 40dp fallback applies only when no
        // height has ever been found.
        if (itemsLayout.getChildCount() > 0 && itemsLayout.getChildAt(0).getMeasuredHeight() > 0) {
            itemHeight = itemsLayout.getChildAt(0).getMeasuredHeight();
        } else if (itemHeight == 0) {
            itemHeight = (int) (40 * getResources().getDisplayMetrics().density);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Items are built here so that itemHeight is known before the height is computed.
        layoutItems(widthMode == MeasureSpec.UNSPECIFIED ? 0 : width);
        if (widthMode != MeasureSpec.EXACTLY) {
            int wanted = Math.max(itemsLayout.getMeasuredWidth(), getSuggestedMinimumWidth());
            width = widthMode == MeasureSpec.AT_MOST ? Math.min(wanted, width) : wanted;
        }
        // Example: 40 px rows and 5 visible items ask for 200 px, which the parent's spec can
        // limit.
        int height = resolveSize(itemHeight * visibleItems, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getItemsCount() == 0) {
            return;
        }
        // Rebuilt on every draw so the views follow currentItem after scrolling.
        layoutItems(getWidth());
        // Top of the middle row: a height of 200 with 40 px rows gives 80.
        int centerTop = (getHeight() - itemHeight) / 2;
        int half = visibleItems / 2 + 1;
        canvas.save();
        canvas.clipRect(0, 0, getWidth(), getHeight());
        // Slot half of itemsLayout holds the current item, so shifting up by half rows puts it at
        // centerTop. With the numbers above, the shift is 80 - 120 = -40, plus the drag offset.
        canvas.translate(0, centerTop - half * itemHeight + scrollingOffset);
        itemsLayout.draw(canvas);
        canvas.restore();
        canvas.drawLine(0, centerTop, getWidth(), centerTop, linePaint);
        canvas.drawLine(0, centerTop + itemHeight, getWidth(), centerTop + itemHeight, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Events are still consumed when the wheel is disabled or empty.
        if (!isEnabled() || getItemsCount() == 0) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = downY = event.getY();
                if (getParent() != null) {
                    // Stops a scrolling parent from taking over the gesture once it has started
                    // here.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Any move event starts a scroll, however small.
                if (!isScrollingPerformed) {
                    isScrollingPerformed = true;
                    for (OnWheelScrollListener listener : scrollingListeners) {
                        listener.onScrollingStarted(this);
                    }
                }
                doScroll((int) (event.getY() - lastTouchY));
                lastTouchY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A tap means no move events and less than a quarter row between down and up. Rows
                // below the middle give a positive delta. With centerTop 80 and 40 px rows, y =
                // 130 gives floor(50/40) = 1, the next item. y = 30 gives floor(-1.25) = -2. A y
                // from 80 to 119 gives 0, and nothing changes.
                if (!isScrollingPerformed && Math.abs(event.getY() - downY) < itemHeight / 4f) {
                    int centerTop = (getHeight() - itemHeight) / 2;
                    int delta = (int) Math.floor((event.getY() - centerTop) / (float) itemHeight);
                    if (delta != 0) {
                        setCurrentItem(currentItem + delta);
                    }
                } else {
                    // A leftover drag of more than half a row (integer half) moves one more item;
                    // a drag downward means the previous item.
                    if (Math.abs(scrollingOffset) > itemHeight / 2) {
                        setCurrentItem(currentItem + (scrollingOffset > 0 ? -1 : 1));
                    }
                    scrollingOffset = 0;
                    invalidate();
                }
                if (isScrollingPerformed) {
                    isScrollingPerformed = false;
                    for (OnWheelScrollListener listener : scrollingListeners) {
                        listener.onScrollingFinished(this);
                    }
                }
                break;
        }
        return true;
    }

    /** Moves the items by dy pixels; every whole item passed changes the current item. */
    private void doScroll(int dy) {
        scrollingOffset += dy;
        // Integer division truncates toward zero, so the remainder keeps the sign of the drag.
        // Example with 40 px rows: an offset of 95 gives 2 steps, a target of current-2 and a rest
        // of 15.
        int steps = scrollingOffset / itemHeight;
        int target = currentItem - steps;
        int count = getItemsCount();
        if (!isCyclic) {
            // A non-cyclic wheel stops at its ends, and steps is recomputed from the clamped
            // target. From item 1 with an offset of 95, the target is 0, steps is 1 and the rest
            // is 55.
            target = Math.max(0, Math.min(target, count - 1));
            steps = currentItem - target;
        }
        int rest = scrollingOffset - steps * itemHeight;
        if (steps != 0) {
            // setCurrentItem clears scrollingOffset, so the remainder is stored after this call.
            setCurrentItem(target);
        }
        // At an end, any offset that would pull past the first or last item is dropped, so the
        // rest of 55 above becomes 0.
        if (!isCyclic && ((currentItem == 0 && rest > 0) || (currentItem == count - 1 && rest < 0))) {
            rest = 0;
        }
        scrollingOffset = rest;
        invalidate();
    }
}
