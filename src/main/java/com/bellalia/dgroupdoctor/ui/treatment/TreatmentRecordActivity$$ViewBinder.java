/*
 * Binds TreatmentRecordActivity's views for ButterKnife. bind finds the pull-to-refresh list by
 * id, failing if it is absent, casts it and stores it in the activity's field. It then wires the
 * back view to onBackClick through a debouncing listener. unbind clears only the list field.
 */
package com.bellalia.dgroupdoctor.ui.treatment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bellalia.dgroupdoctor.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class TreatmentRecordActivity$$ViewBinder<T extends com.bellalia.dgroupdoctor.ui.treatment.TreatmentRecordActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pull_refresh_listview, "field 'mPullToRefreshListView'");
    target.mPullToRefreshListView = finder.castView(view, R.id.pull_refresh_listview, "field 'mPullToRefreshListView'");
    view = finder.findRequiredView(source, R.id.back, "method 'onBackClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.onBackClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mPullToRefreshListView = null;
  }
}
