/*
 * Binds CustomerSessionActivity's three fields and its back click. Each lookup is required, so
 * findRequiredView fails at bind time if the layout lacks any of these ids. The back view gets a
 * debounced listener that passes the clicked view to onBackClick. unbind nulls the three fields.
 */
package com.bellalia.dgroupdoctor.ui.me;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bellalia.dgroupdoctor.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class CustomerSessionActivity$$ViewBinder<T extends com.bellalia.dgroupdoctor.ui.me.CustomerSessionActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pull_refresh_listview, "field 'mPullToRefreshListView'");
    target.mPullToRefreshListView = finder.castView(view, R.id.pull_refresh_listview, "field 'mPullToRefreshListView'");
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.right_menu, "field 'mRightMenu'");
    target.mRightMenu = finder.castView(view, R.id.right_menu, "field 'mRightMenu'");
    // back_btn is not kept in a field; only its listener is attached.
    view = finder.findRequiredView(source, R.id.back_btn, "method 'onBackClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onBackClick(
            p0
          );
        }
      });
  }

  @Override
  public void unbind(T target) {
    target.mPullToRefreshListView = null;
    target.mTitle = null;
    target.mRightMenu = null;
  }
}
