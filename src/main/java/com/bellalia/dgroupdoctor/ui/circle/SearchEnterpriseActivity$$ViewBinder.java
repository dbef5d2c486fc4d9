/*
 * Fills the three view fields of a SearchEnterpriseActivity with views found by id in the source
 * and clears them on unbind. findOptionalView returns null instead of failing when an id is
 * absent, which is why the target fields are marked @Nullable. castView then casts each view to
 * its field's type.
 */
package com.bellalia.dgroupdoctor.ui.circle;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bellalia.common.widget.ClearEditText;
import com.bellalia.dgroupdoctor.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class SearchEnterpriseActivity$$ViewBinder<T extends com.bellalia.dgroupdoctor.ui.circle.SearchEnterpriseActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.edit_search, null);
    target.mClearEditText = (ClearEditText) finder.castView(view, R.id.edit_search, "field 'mClearEditText'");
    view = finder.findOptionalView(source, R.id.tv_history, null);
    target.mHistoryTv = (TextView) finder.castView(view, R.id.tv_history, "field 'mHistoryTv'");
    view = finder.findOptionalView(source, R.id.refreshlistview, null);
    target.mRefreshListView = (PullToRefreshListView) finder.castView(view, R.id.refreshlistview, "field 'mRefreshListView'");
  }

  /**
   * Nulling the fields drops the activity's references to its views.
   */
  @Override public void unbind(T target) {
    target.mClearEditText = null;
    target.mHistoryTv = null;
    target.mRefreshListView = null;
  }
}
