/*
 * Extends the tab strip in two ways. createTabContent asks an IcoTextTab adapter for each tab's
 * view and falls back to the title text when the adapter is not one or returns null. The
 * setMessage methods show a count badge on a tab: a small red round TextView, added lazily as the
 * last child of the tab's FrameLayout and found again by its "badge" tag, so repeated calls reuse
 * one badge. notifyDataSetChanged rebuilds the tabs, so badges set before a rebuild must be set
 * again.
 */
package com.bellalia.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Tab strip whose tabs can carry a message count badge. An adapter implementing IcoTextTab
 * supplies its own tab views.
 */
public class NewPagerSlidingTabStrip extends PagerSlidingTabStrip {

    /** Adapter that builds the view of each tab itself. */
    public interface IcoTextTab {
        View getView(int position, ViewGroup parent);
    }

    /** Adapter whose tabs show message badges. */
    public interface MessageTagProvider {
    }

    public NewPagerSlidingTabStrip(Context context) {
        super(context);
    }

    public NewPagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View createTabContent(PagerAdapter adapter, int position, ViewGroup parent) {
        if (adapter instanceof IcoTextTab) {
            View v = ((IcoTextTab) adapter).getView(position, parent);
            if (v != null) {
                return v;
            }
        }
        return super.createTabContent(adapter, position, parent);
    }

    public void setCurrentPage(int index) {
        selectTab(index);
    }

    public void setMessageCount(int index, int count) {
        setMessageCount(index, count, 0);
    }

    public void setMessageCount(int index, int count, int bgResId) {
        TextView badge = getBadge(index);
        if (badge == null) {
            return;
        }
        // A value of 0 keeps the current background, which is the red oval by default.
        if (bgResId != 0) {
            badge.setBackgroundResource(bgResId);
        }
        // Counts above 99 show as "99+", and zero or a negative count hides the badge. For
        // example, 150 shows "99+" and 0 sets GONE.
        badge.setText(count > 99 ? "99+" : String.valueOf(count));
        badge.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    public void setMessageVisible(int index, boolean isVisible) {
        TextView badge = getBadge(index);
        if (badge != null) {
            badge.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    private TextView getBadge(int index) {
        // An out-of-range index makes getChildAt return null, so the setters then do nothing.
        ViewGroup tab = (ViewGroup) mTabsContainer.getChildAt(index);
        if (tab == null) {
            return null;
        }
        // Only the last child is checked, so the badge is found only while nothing has been added
        // to the tab after it.
        View last = tab.getChildAt(tab.getChildCount() - 1);
        if (last != null && "badge".equals(last.getTag())) {
            return (TextView) last;
        }
        TextView badge = new TextView(getContext());
        badge.setTag("badge");
        badge.setTextSize(10);
        badge.setTextColor(Color.WHITE);
        badge.setGravity(Gravity.CENTER);
        GradientDrawable bg = new GradientDrawable();
        bg.setShape(GradientDrawable.OVAL);
        bg.setColor(Color.RED);
        badge.setBackgroundDrawable(bg);
        int size = (int) (16 * getResources().getDisplayMetrics().density);
        tab.addView(badge, new FrameLayout.LayoutParams(size, size, Gravity.END | Gravity.TOP));
        return badge;
    }
}
