/*
 * Connects MyAssistantsActivity's layout views to its field and click handlers. bind looks up the
 * list view, stores it in mPullRefreshListView and sends each row click's position to
 * onAssistantsItemClicked, then hooks the back button to onBackBtnClicked; unbind clears the
 * stored field. Both lookups are optional, so a missing view leaves the field null and its
 * listener unset instead of throwing.
 */
package com.bellalia.dgroupdoctor.ui.home;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bellalia.dgroupdoctor.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class MyAssistantsActivity$$ViewBinder<T extends MyAssistantsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.assistantsActivity_listView, null);
    target.mPullRefreshListView = finder.castView(view, R.id.assistantsActivity_listView, "field 'mPullRefreshListView'");
    if (view != null) {
      ((AdapterView<?>) view).setOnItemClickListener(
        new AdapterView.OnItemClickListener() {
          @Override
          public void onItemClick(
            AdapterView<?> p0,
            View p1,
            int p2,
            long p3
          ) {
            target.onAssistantsItemClicked(p2);
          }
        });
    }
    view = finder.findOptionalView(source, R.id.assistantsActivity_back_btn, null);
    if (view != null) {
      // DebouncingOnClickListener ignores a click that arrives too soon after the previous one, so
      // a quick double tap runs onBackBtnClicked only once.
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(
            View p0
          ) {
            target.onBackBtnClicked();
          }
        });
    }
  }

  @Override
  public void unbind(T target) {
    target.mPullRefreshListView = null;
  }
}
