/*
 * Hands a fixed list of prebuilt views to a ViewPager. Views are attached to the container on
 * demand and detached when the pager drops them. The list can be swapped with setPageViews
 * followed by notifyDataSetChanged.
 */
package com.bellalia.healthplanlibrary.patient.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pager over a list of ready-made views (one survey question a page).
 */
public class ViewPagerAdapter extends PagerAdapter {

    private List<View> pageViews;

    public ViewPagerAdapter(List<View> pageViews) {
        this.pageViews = pageViews;
    }

    /**
     * Only the reference is replaced; the caller must call notifyDataSetChanged for the pager to
     * pick up the new views.
     */
    public void setPageViews(List<View> pageViews) {
        this.pageViews = pageViews;
    }

    @Override
    public int getCount() {
        return pageViews == null ? 0 : pageViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = pageViews.get(position);
        // A view can have only one parent, and addView throws if it still has one, for example
        // when a page is attached again after a data change.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes every page count as gone on each notifyDataSetChanged, so
        // all pages are rebuilt from pageViews instead of being kept in place.
        return POSITION_NONE;
    }
}
