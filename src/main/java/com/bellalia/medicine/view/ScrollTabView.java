/*
 * Builds a vertical layout of an inflated header, a row of text tabs and a ViewPager. The
 * constructor creates the empty structure. setViewPagerItemView then inflates the pages, adds one
 * tab per page and installs an adapter over the shared pages list. It also hands the header and
 * pages to the caller for binding. Tab clicks go through setSelectedTab to the pager. Each page
 * change, by swipe or by code, runs markTab and then the optional selection listener, which keeps
 * the highlight in step with the pager.
 */
package com.bellalia.medicine.view;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * A header layout above a row of tabs and a pager with one page a tab. The header is the first
 * view handed to {@link OnInitView#onInit}, the pages follow in order.
 */
public class ScrollTabView extends LinearLayout {

    /**
     * Told the new position each time the pager reports a page selection, after the tabs have been
     * re-marked.
     */
    public interface OnViewPagerSelectedListener {
        void onPageSelected(int position);
    }

    /**
     * Receives the header at index 0 followed by the pages in tab order, so page i is at index i +
     * 1.
     */
    public interface OnInitView {
        void onInit(ArrayList<View> view);
    }

    /**
     * Labels for the first two tabs only; any later tab is labelled with its one-based number
     * instead.
     */
    private static final String[] TAB_TITLES = {"基本信息", "说明书"};

    private Activity mActivity;
    private View headerView;
    private LinearLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Upper bound on pages and tabs: setViewPagerItemView ignores any layouts beyond this count.
     */
    private int tabCount;
    private OnViewPagerSelectedListener selectedListener;
    /**
     * Read live by the adapter, so the adapter's count and views always follow this list.
     */
    private final ArrayList<View> pages = new ArrayList<View>();

    public ScrollTabView(Activity activity, int headerLayout, int tabCount, boolean showTabs, OnViewPagerSelectedListener listener) {
        super(activity);
        mActivity = activity;
        this.tabCount = tabCount;
        this.selectedListener = listener;
        setOrientation(VERTICAL);
        setBackgroundColor(0xFFFFFFFF);
        headerView = LayoutInflater.from(activity).inflate(headerLayout, this, false);
        addView(headerView);
        tabLayout = new LinearLayout(activity);
        tabLayout.setOrientation(HORIZONTAL);
        tabLayout.setVisibility(showTabs ? VISIBLE : GONE);
        addView(tabLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        viewPager = new ViewPager(activity);
        viewPager.setId(View.generateViewId());
        // Fixed at half the display height in pixels, taken once at construction; a
        // 1920-pixel-high screen gives 960.
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (activity.getResources().getDisplayMetrics().heightPixels * 0.5f)));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Re-marking here keeps the highlight right when the user swipes instead of
                // tapping a tab.
                markTab(position);
                if (selectedListener != null) {
                    selectedListener.onPageSelected(position);
                }
            }
        });
    }

    /**
     * Rebuilds pages and tabs from scratch and may be called again. The page count is the smaller
     * of layouts.length and tabCount, so three layouts with tabCount 2 give two pages, titled from
     * TAB_TITLES.
     */
    public void setViewPagerItemView(int[] layouts, OnInitView onInitView) {
        pages.clear();
        tabLayout.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(mActivity);
        for (int i = 0; i < layouts.length && i < tabCount; i++) {
            // Inflated with the pager as parent only to resolve layout parameters; instantiateItem
            // attaches it later.
            pages.add(inflater.inflate(layouts[i], viewPager, false));
            TextView tab = new TextView(mActivity);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, 20, 0, 20);
            tab.setText(i < TAB_TITLES.length ? TAB_TITLES[i] : String.valueOf(i + 1));
            final int index = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelectedTab(index);
                }
            });
            tabLayout.addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // The view is only detached and stays in pages, so it can be added again when the
                // pager returns to it.
                container.removeView((View) object);
            }
        });
        // Setting an adapter does not report the initial page as selected, so the first tab is
        // marked directly.
        markTab(0);
        if (onInitView != null) {
            ArrayList<View> views = new ArrayList<View>();
            views.add(headerView);
            views.addAll(pages);
            onInitView.onInit(views);
        }
    }

    /**
     * Ignores positions outside the current pages. markTab is also called directly, because the
     * pager reports no selection when the position is already current.
     */
    public void setSelectedTab(int position) {
        if (position >= 0 && position < pages.size()) {
            viewPager.setCurrentItem(position);
            markTab(position);
        }
    }

    private void markTab(int position) {
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            tabLayout.getChildAt(i).setSelected(i == position);
            ((TextView) tabLayout.getChildAt(i)).setTextColor(i == position ? 0xFF23BA91 : 0xFF666666);
        }
    }
}
