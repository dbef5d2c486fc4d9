/*
 * Stand-in for PullToRefreshPinHeaderExpandableListView (kept in the handmark PullToRefresh
 * library's package): a pull-to-refresh wrapper around a PinnedHeaderExpandableListView.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;

public class PullToRefreshPinHeaderExpandableListView extends PullToRefreshAdapterViewBase<PinnedHeaderExpandableListView> {

    public PullToRefreshPinHeaderExpandableListView(Context context) {
        super(context);
    }

    public PullToRefreshPinHeaderExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected PinnedHeaderExpandableListView createRefreshableView(Context context, AttributeSet attrs) {
        PinnedHeaderExpandableListView lv = new PinnedHeaderExpandableListView(context, attrs);
        lv.setId(android.R.id.list);
        return lv;
    }
}
