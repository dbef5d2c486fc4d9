/*
 * Builds one tab per adapter page in a horizontal LinearLayout inside a scrolling container, and
 * keeps the selection in mCurrentPosition. setViewPager must come before any tabs exist: it hooks
 * a page listener that calls selectTab and forwards every callback to the optional delegate, then
 * builds the tabs through notifyDataSetChanged. selectTab recolors the tab contents, scrolls the
 * chosen tab toward the middle and asks for a redraw, and onDraw paints a 2dp indicator under the
 * tab at mCurrentPosition. Subclasses change tab content through createTabContent and reach the
 * tabs through mTabsContainer.
 */
package com.bellalia.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row of tabs, one per page of a ViewPager (titles from getPageTitle), with a line under the
 * selected tab. Tapping a tab turns to its page. A TagLinstener can put a small image badge on
 * a tab.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    public interface TagLinstener {
        /** The badge for the tab at position, or null for none. */
        TagInfo getTagInfo(int position);
    }

    /**
     * Badge placement for one tab. resId is the image, and offsetX and offsetY are dp values that
     * are turned into margins when the tabs are built.
     */
    public static class TagInfo {
        public int resId;
        public int position;
        public int offsetX;
        public int offsetY;

        public TagInfo(int resId, int position, int offsetX, int offsetY) {
            this.resId = resId;
            this.position = position;
            this.offsetX = offsetX;
            this.offsetY = offsetY;
        }
    }

    protected static final int COLOR_SELECTED = 0xFF1CB9A8;
    protected static final int COLOR_NORMAL = 0xFF666666;

    protected final LinearLayout mTabsContainer;
    protected ViewPager mPager;
    protected int mCurrentPosition;
    private ViewPager.OnPageChangeListener mDelegate;
    private TagLinstener mTagListener;
    private boolean mShouldExpand;
    private final Paint mIndicatorPaint = new Paint();

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stretches the tab row to the strip's width when the tabs are narrower, which the
        // weighted tabs below depend on.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        // ViewGroups skip onDraw by default, and without this the indicator would never be
        // painted.
        setWillNotDraw(false);
        mIndicatorPaint.setColor(COLOR_SELECTED);
        mTabsContainer = new LinearLayout(context);
        mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setShouldExpand(boolean shouldExpand) {
        mShouldExpand = shouldExpand;
        notifyDataSetChanged();
    }

    public void setViewPager(ViewPager pager) {
        mPager = pager;
        // Page selection comes back through this listener, so both swipes and tab taps end in
        // selectTab.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (mDelegate != null) {
                    mDelegate.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                selectTab(position);
                if (mDelegate != null) {
                    mDelegate.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (mDelegate != null) {
                    mDelegate.onPageScrollStateChanged(state);
                }
            }
        });
        // Takes the pager's current page before building, so the right tab is highlighted.
        mCurrentPosition = pager.getCurrentItem();
        notifyDataSetChanged();
    }

    public void setViewPagerAndTagListener(ViewPager pager, TagLinstener listener) {
        mTagListener = listener;
        // The listener is stored first so that the tabs built inside setViewPager already get
        // their badges.
        setViewPager(pager);
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        // The forwarding listener reads this field on each callback, so it can be set before or
        // after setViewPager, and a later call replaces it.
        mDelegate = listener;
    }

    public void notifyDataSetChanged() {
        // Old tabs are cleared first. With no pager or no adapter the strip is left empty.
        mTabsContainer.removeAllViews();
        if (mPager == null || mPager.getAdapter() == null) {
            return;
        }
        PagerAdapter adapter = mPager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            FrameLayout tab = new FrameLayout(getContext());
            View content = createTabContent(adapter, position, tab);
            tab.addView(content, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            TagInfo info = mTagListener == null ? null : mTagListener.getTagInfo(position);
            if (info != null) {
                ImageView badge = new ImageView(getContext());
                badge.setImageResource(info.resId);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
                float d = getResources().getDisplayMetrics().density;
                // Under CENTER gravity, a negative left margin shifts the badge left and a bottom
                // margin raises it, and the vertical offset is doubled. Example: offsetX 10 and
                // offsetY 5 at density 2 give leftMargin -20 and bottomMargin 20 pixels.
                lp.leftMargin = (int) (-info.offsetX * d);
                lp.bottomMargin = (int) (info.offsetY * 2 * d);
                tab.addView(badge, lp);
            }
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only changes the page; the tab is highlighted later, when the pager's
                    // listener calls selectTab.
                    mPager.setCurrentItem(position);
                }
            });
            int pad = (int) (12 * getResources().getDisplayMetrics().density);
            tab.setPadding(pad, 0, pad, 0);
            // With shouldExpand set, or five tabs or fewer, the tabs share the width equally
            // through weight 1. With more tabs each keeps its natural width and the strip scrolls.
            LinearLayout.LayoutParams lp = mShouldExpand || adapter.getCount() <= 5
                    ? new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1)
                    : new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            mTabsContainer.addView(tab, lp);
        }
        // Clamps the remembered position into the new range: position 4 with 3 pages selects 2.
        // With 0 pages it selects 0, which matches no tab, so nothing is highlighted.
        selectTab(Math.min(mCurrentPosition, Math.max(0, adapter.getCount() - 1)));
    }

    protected View createTabContent(PagerAdapter adapter, int position, ViewGroup parent) {
        TextView title = new TextView(getContext());
        title.setText(adapter.getPageTitle(position));
        title.setTextSize(15);
        title.setGravity(Gravity.CENTER);
        return title;
    }

    protected void selectTab(int position) {
        mCurrentPosition = position;
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            // Takes each tab's first child as its content, as built above, where the content is
            // added before any badge.
            View content = ((ViewGroup) mTabsContainer.getChildAt(i)).getChildAt(0);
            if (content instanceof TextView) {
                ((TextView) content).setTextColor(i == position ? COLOR_SELECTED : COLOR_NORMAL);
            }
            content.setSelected(i == position);
        }
        View tab = mTabsContainer.getChildAt(position);
        if (tab != null) {
            // Scrolls so the tab's center lines up with the strip's center; at either end
            // smoothScrollTo keeps within the scroll range.
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = mTabsContainer.getChildAt(mCurrentPosition);
        if (tab != null) {
            int h = (int) (2 * getResources().getDisplayMetrics().density);
            // A bar 2dp high across the selected tab's left-to-right span, drawn at the bottom
            // edge of the strip.
            canvas.drawRect(tab.getLeft(), getHeight() - h, tab.getRight(), getHeight(), mIndicatorPaint);
        }
    }
}
