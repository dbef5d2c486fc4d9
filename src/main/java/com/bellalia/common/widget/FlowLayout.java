/*
 * Arranges children in rows like words in a paragraph. onMeasure walks the visible children,
 * adding each child's width including margins to the current row, and starts a new row when the
 * next child would pass the available width. onLayout repeats the same walk to place the children,
 * so the two passes must break rows by the same rule. Both passes cast to MarginLayoutParams,
 * which the generate and check overrides guarantee. Click and long-click wrappers are bound to
 * each child when it is added and again whenever a listener is set, and they read the current
 * listener field at tap time.
 */
package com.bellalia.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right, wrapping to a new row when a row is full.
 * Taps and long presses on a child go to the tag listeners.
 */
public class FlowLayout extends ViewGroup {

    public interface OnTagClickListener {
        void onClick(View v);
    }

    public interface OnTagLongClickListener {
        boolean onLongClick(View v);
    }

    private OnTagClickListener mTagClickListener;
    private OnTagLongClickListener mTagLongClickListener;

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        mTagClickListener = listener;
        // Rebinds children that are already present, since onViewAdded only binds new ones.
        // Setting a null listener leaves the earlier wrappers in place, and those then do nothing
        // because they recheck the field.
        for (int i = 0; i < getChildCount(); i++) {
            bindChild(getChildAt(i));
        }
    }

    public void setOnTagLongClickListener(OnTagLongClickListener listener) {
        mTagLongClickListener = listener;
        for (int i = 0; i < getChildCount(); i++) {
            bindChild(getChildAt(i));
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // onViewAdded runs for children added by inflation as well as by addView, so every child
        // gets bound here.
        bindChild(child);
    }

    private void bindChild(View child) {
        if (mTagClickListener != null) {
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checked again at tap time because the field can change after the wrapper was
                    // bound.
                    if (mTagClickListener != null) {
                        mTagClickListener.onClick(v);
                    }
                }
            });
        }
        if (mTagLongClickListener != null) {
            child.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // With no listener this returns false, so the long press is not consumed and
                    // normal press handling goes on.
                    return mTagLongClickListener != null && mTagLongClickListener.onLongClick(v);
                }
            });
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Space for rows inside the padding. With an UNSPECIFIED width this size carries no limit,
        // which is why wrapping is turned off below.
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        boolean unbounded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
        int lineWidth = 0, lineHeight = 0, height = 0, width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // The child is measured against the parent's full spec with no width used, so any one
            // child may be as wide as a whole row.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int cw = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int ch = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // The lineWidth > 0 check puts a child wider than maxWidth on a row of its own, with
            // no empty row before it. Example: maxWidth 300 and children 120, 120 and 120 give
            // rows of 240 and 120, and the height is the sum of each row's tallest child.
            if (!unbounded && lineWidth > 0 && lineWidth + cw > maxWidth) {
                width = Math.max(width, lineWidth);
                height += lineHeight;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += cw;
            lineHeight = Math.max(lineHeight, ch);
        }
        // The last row is never closed inside the loop, so its width and height are added here.
        width = Math.max(width, lineWidth) + getPaddingLeft() + getPaddingRight();
        height += lineHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Right edge for content, in this view's own coordinates.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int cw = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int ch = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // Mirrors the wrap rule in onMeasure: x past the left padding plays the part of
            // lineWidth > 0.
            if (x > getPaddingLeft() && x + cw > maxRight) {
                x = getPaddingLeft();
                y += lineHeight;
                lineHeight = 0;
            }
            // The margins offset the child inside its slot, while x advances by the full width
            // including margins.
            child.layout(x + lp.leftMargin, y + lp.topMargin,
                    x + lp.leftMargin + child.getMeasuredWidth(), y + lp.topMargin + child.getMeasuredHeight());
            x += cw;
            lineHeight = Math.max(lineHeight, ch);
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Lets layout_margin attributes on children in XML be read.
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // Params of any other type are converted by generateLayoutParams(LayoutParams), which
        // keeps the casts in the measure and layout passes valid.
        return p instanceof MarginLayoutParams;
    }
}
