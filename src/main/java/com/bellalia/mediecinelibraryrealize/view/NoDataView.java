/*
 * Builds a centred grey TextView holding the no-data string and registers it as the list's empty
 * view. Afterwards the list shows it whenever it has no items, and the caller does nothing more.
 */
package com.bellalia.mediecinelibraryrealize.view;

import android.app.Activity;
import android.view.Gravity;
import android.widget.TextView;

import com.bellalia.mediecinelibraryrealize.R;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;

/**
 * The "no data" text a pull-to-refresh list shows while it is empty.
 */
public class NoDataView {

    public static void setViewData(Activity activity, PullToRefreshAdapterViewBase<?> listView) {
        TextView emptyView = new TextView(activity);
        emptyView.setText(R.string.mediec_no_data);
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setTextColor(0xFF999999);
        listView.setEmptyView(emptyView);
    }
}
